/*
 * Serves GET and POST the same way through handleRequest. It copies three request parameters into
 * a DeployRqstVO and runs the deploy through DeployHelper. It then stores the returned text in the
 * session under rsltStr and forwards to /deployResponse.jsp for display.
 */
package com.ibm.frameworks.industrial;

import java.io.IOException;

import javax.servlet.Servlet;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Servlet that passes a deploy request to the deploy helper and
 * forwards the result to the response page.
 */
 public class DeployRequestServlet extends HttpServlet implements Servlet 
 {
   /* (non-Java-doc)
	 * @see javax.servlet.http.HttpServlet#HttpServlet()
	 */
	public DeployRequestServlet() {
		super();
	}   
	
	/* (non-Java-doc)
	 * @see javax.servlet.http.HttpServlet#doGet(HttpServletRequest request, HttpServletResponse response)
	 */
	 protected void doGet(HttpServletRequest request, HttpServletResponse response)
							throws ServletException, IOException 
	{
	 this.handleRequest(request,response);
	}   
	
	/* (non-Java-doc)
	 * @see javax.servlet.http.HttpServlet#doPost(HttpServletRequest request, HttpServletResponse response)
	 */
	 protected void doPost(HttpServletRequest request, HttpServletResponse response)
						throws ServletException, IOException 
	{
		this.handleRequest(request,response);
	}   
	
   protected void handleRequest(HttpServletRequest request, HttpServletResponse response)
								throws ServletException, IOException 
   {
    String result = "The Result";

    // A missing parameter comes back from getParameter as null and is passed on unchanged.
    String fleName = request.getParameter("FileName");
    String verName = request.getParameter("VersionName");
    String verNumber = request.getParameter("VersionNumber");

    DeployRqstVO vo = new DeployRqstVO();
    vo.setFileName(fleName);
    vo.setVersionName(verName);
    vo.setVersionNumber(verNumber);

    // This overload returns error text instead of throwing, so the response page is reached on
    // failure as well.
    result = new DeployHelper().testDeploy(vo);
    // Stored in the session rather than the request, so the value stays visible to later requests
    // in the same session until the next deploy overwrites it.
    request.getSession().setAttribute("rsltStr", result);
   
    request.getRequestDispatcher("/deployResponse.jsp").forward(request,response);
       
   }

   
}
