/* Stand-in for the maker's JSON REST servlet base class (outside code, not served by any registry). */
package com.ibm.service.servlet;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Routes each request to a handler method and writes its answer as JSON. The mapper bundle (base
 * name in the init parameter "mapper") maps the operation, i.e. the path after the servlet path,
 * to "handler class.method"; the method takes the request parameters (first value of each) as a Map.
 */
public class BaseRestJsonServlet extends HttpServlet {
  private static final long serialVersionUID = 1L;
  private static final ObjectMapper JSON = new ObjectMapper();

  private ResourceBundle mapper;

  protected ResourceBundle getMapperConfig(String mapperBaseName) {
    return ResourceBundle.getBundle(mapperBaseName);
  }

  @Override
  public void init(ServletConfig config) throws ServletException {
    super.init(config);
    mapper = getMapperConfig(config.getInitParameter("mapper"));
  }

  @Override
  protected void service(HttpServletRequest request, HttpServletResponse response)
      throws ServletException, IOException {
    String operation = request.getPathInfo() == null ? "" : request.getPathInfo().substring(1);
    String target;
    try {
      target = mapper.getString(operation);
    } catch (MissingResourceException e) {
      response.sendError(HttpServletResponse.SC_NOT_FOUND, "No operation " + operation);
      return;
    }
    Map<String, String> parameters = new HashMap<String, String>();
    for (Map.Entry<String, String[]> p : request.getParameterMap().entrySet()) {
      parameters.put(p.getKey(), p.getValue()[0]);
    }
    Object result;
    try {
      int dot = target.lastIndexOf('.');
      Class<?> handler = Class.forName(target.substring(0, dot));
      result = handler.getMethod(target.substring(dot + 1), Map.class)
          .invoke(handler.getDeclaredConstructor().newInstance(), parameters);
    } catch (InvocationTargetException e) {
      throw new ServletException(target, e.getCause());
    } catch (ReflectiveOperationException e) {
      throw new ServletException("Cannot call " + target, e);
    }
    response.setContentType("application/json");
    response.setCharacterEncoding("UTF-8");
    JSON.writeValue(response.getWriter(), result);
  }
}
