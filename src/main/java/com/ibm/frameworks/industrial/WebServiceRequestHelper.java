/*
 * Prepares and runs dynamic JAX-RPC web service calls, reading the call's shape from WSDL data
 * supplied by a helper bean found through JNDI. invokeBpelAsWebService builds every location and
 * name from a process definition name using fixed patterns, while invokeAWebService takes them
 * from an invoke activity. Both then pick the port, binding and operation out of the WSDL data by
 * case-insensitive name, and turn the input map into typed input parameters by matching
 * slash-separated keys against the operation's input fields. makeWebServiceCall sends the request,
 * and setOutputParms turns the reply into output parameters, some of them chained to one another.
 * Failures come back as two output entries, an error code and a reason, rather than as exceptions.
 * The static isTestMode flag, shared by every instance, switches host, port and WSDL directory to
 * constants and reads the WSDL with readWsdlFile.
 */
package com.ibm.frameworks.industrial;

import com.ibm.exception.CommandException;
import com.ibm.exception.CommandExtendException;
import com.ibm.frameworks.industrial.message.helper.MessageHelper;
import com.ibm.frameworks.industrial.process.vo.ProcessDefinitionVO;
import com.ibm.frameworks.industrial.process.vo.ProcessInvokeActivityVO;
import com.ibm.frameworks.industrial.tree.ProcessPointVO;
import com.ibm.frameworks.industrial.vo.CallParameters;
import com.ibm.frameworks.industrial.vo.ServiceParameter;
import com.ibm.frameworks.industrial.wsdl.vo.BindingVO;
import com.ibm.frameworks.industrial.wsdl.vo.FieldVO;
import com.ibm.frameworks.industrial.wsdl.vo.OperationVO;
import com.ibm.frameworks.industrial.wsdl.vo.PartVO;
import com.ibm.frameworks.industrial.wsdl.vo.PortVO;
import com.ibm.frameworks.industrial.wsdl.vo.WsdlData;
import com.ibm.frameworks.industrial.wsdlparser.IIFWsdlHelper;
import com.ibm.frameworks.industrial.wsdlparser.IIFWsdlHelperHome;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.StringTokenizer;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;
import javax.xml.namespace.QName;
import javax.xml.rpc.Call;
import javax.xml.rpc.ParameterMode;
import javax.xml.rpc.Service;
import javax.xml.rpc.ServiceFactory;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.Text;

import org.w3c.dom.NodeList;

/**
 * Each instance caches its own facade home in wsdlHome, while isTestMode is one static flag, so
 * changing it affects calls made through every instance.
 */
public class WebServiceRequestHelper {

  /**
   * Separates path segments in input keys and output names; getFieldName, the tokenizer in
   * findFieldNamed and setOutputParms all split or join on it.
   */
  public final static String nameSeparator = "/";
  /**
   * Serves as the operation name of every BPEL call, as the prefix added to its input keys, and,
   * with "Response" appended, as its return type name "operation1Response".
   */
  public final static String bpelMsgName = "operation1";

  public static boolean isTestMode = false;

  public final static String testHostName = "localhost";
  public final static String testPortNumber = "80";
  public final static String wsdlPathDirectory = "file:///C:/home/user1/mpss/cluster/services";

  /**
   * Filled on the first successful lookup in getWSDLFacadeHome and reused afterwards; it stays
   * null after a failed lookup, so the next call looks it up again.
   */
  private IIFWsdlHelperHome wsdlHome = null;
	
  /**
   * Runs invokeBpelAsWebService in test mode for process "AddNumbers0" with two long inputs. The
   * framework keys are also offered as inputs, but they are dropped unless the WSDL declares
   * fields with those names.
   */
  public static void main(String[] args) {
	  WebServiceRequestHelper helper = new WebServiceRequestHelper();
		ProcessPointVO ppVO =  new ProcessPointVO();
		HashMap inputMap =  new HashMap();
		ppVO.setProcessDefinition(new ProcessDefinitionVO());
		ppVO.getProcessDefinition().setName("AddNumbers0");
		// Must be set before the call so that the localhost, port 80 and file-directory constants
		// are used instead of the message resources.
		isTestMode = true;

		inputMap.put("IndFrwksEnableDisableStr", "1;1;1;1;1;1;1;1;1;1;1;1;1;1;1;1;1;1;1;1;1;1;1;1;1;1;1;1;1;1;1;1;1;1;1;1;1;1;1;1;1;1;1;1;1;1;1;1;1;1;1;1;1;1;1;1;1;1;1;1;1;1;1;1;1");
		inputMap.put("IndFrwksDebugProc", 1);
		inputMap.put("IndFrwksEventId", "E123");
		
		inputMap.put("Num1", 999L);
		inputMap.put("Num2", 444L);
		// With name "AddNumbers0", the WSDL read is wsdlPathDirectory +
		// "/Generated/AddNumbers0_addNumbers0InterfaceExport1.wsdl".
		CallParameters callParms =	helper.invokeBpelAsWebService(ppVO, inputMap, "E123");
		System.out.println(callParms.toString());
	}
	
    private IIFWsdlHelperHome getWSDLFacadeHome() throws CommandException {
        InitialContext initContext = null;

        if (wsdlHome == null) {
            try {
                initContext = new InitialContext();
                Object lookedUp = initContext.lookup("java:comp/env/ejb/IIFWsdlHelper");
                // A remote home reference has to be narrowed through PortableRemoteObject rather
                // than cast directly.
                wsdlHome = (IIFWsdlHelperHome) PortableRemoteObject.narrow(
                        lookedUp, IIFWsdlHelperHome.class);
            } catch (NamingException ne) {
            	System.out.println("Naming exception getting getWSDLFacadeHome.".concat(ne.toString()));
            	// The CDIIC103 message is formatted with the JNDI name and wrapped together with
            	// the naming exception, so callers see both.
            	String message = MessageHelper.getFormattedMessage(MessageHelper.serverSideFacade, "CDIIC103", 
                		new String[] {"java:comp/env/ejb/IIFWsdlHelper"});
                throw new CommandExtendException(ne.getMessage(), "CDIIC103", message, ne);
            }
        }
        return wsdlHome;
    }

	/**
	 * Changes only the first character and returns null or "" unchanged; ("addNumbers0", true)
	 * gives "AddNumbers0" and ("AddNumbers0", false) gives "addNumbers0".
	 */
	private String changeFirstLetterCase(String str, boolean firstIsCaps) {
		if ((str == null) || (str.length() < 1)) {
			return str;
		}
		String ret = str.substring(0, 1);
		ret = (firstIsCaps ? ret.toUpperCase() : ret.toLowerCase());
		ret += str.substring(1);
		return ret;
	}

	/**
	 * Returns early with only the name fields set, and with no inputs, no call and no error
	 * entries, when the port, binding or operation is missing. Any exception is reported instead
	 * as error code -1 with the exception text. On success it adds no code-0 entries, unlike
	 * invokeAWebService.
	 */
	public CallParameters invokeBpelAsWebService(ProcessPointVO ppVO, HashMap inputMap, String eventID) {

		CallParameters callParms = new CallParameters();
		WsdlData wsdlData = null;
		BindingVO bindvo = null;
		OperationVO opervo = null;
		PortVO portvo = null;
		
		try {
			String hostName1;
			String portNum1;
			String wsdlDir1;
			
      if (isTestMode) {
        hostName1 = testHostName;
        portNum1 = testPortNumber;
        wsdlDir1 = wsdlPathDirectory;
      } else {
        // Outside test mode, host, port and WSDL root come from the serverSideFacade message
        // resources under these three keys.
        hostName1 = MessageHelper.getFormattedMessage(MessageHelper.serverSideFacade, "bpelWebServiceAddr", null);
        portNum1 = MessageHelper.getFormattedMessage(MessageHelper.serverSideFacade, "bpelWebServicePort", null);
        wsdlDir1 = MessageHelper.getFormattedMessage(MessageHelper.serverSideFacade, "wsdlRootDirectory", null);
      }

			// wsdlDir1 becomes part of the MessageFormat pattern, so it must not contain braces or
			// single quotes. Host and port are passed as {2} and {3}, which this pattern does not
			// reference, and MessageFormat ignores unused arguments.
			String tmpstr = MessageFormat.format(wsdlDir1+"/Generated/{0}_{1}"+"InterfaceExport1.wsdl", 
					  changeFirstLetterCase(ppVO.getProcessDefinition().getName(), true),
					  changeFirstLetterCase(ppVO.getProcessDefinition().getName(), false),
					  hostName1, portNum1 );
			IIFWsdlHelperHome wsdlFacadeHome = getWSDLFacadeHome();
			// A new helper bean is created from the cached home on every invocation.
			IIFWsdlHelper wfacade = wsdlFacadeHome.create();               
      if (isTestMode) {
        wsdlData = wfacade.readWsdlFile(tmpstr);
      } else {
			  // try twice, pausing briefly before the second attempt
			  for (int i= 0; i < 2; i++) {
				  if (wsdlData == null) {
					  wsdlData = wfacade.getWsdlData(tmpstr);
					  // The pause happens only after the first failed attempt (i == 0), and an
					  // interrupt during the sleep is ignored.
					  if ((wsdlData == null) && (i < 1)) {
						  try {
							  Thread.sleep(100);
						  } catch (InterruptedException ie) {}
					  }
				  }
			  }
      }
			
			tmpstr = MessageFormat.format("http://{2}:{3}/test/{0}_{1}"+"InterfaceExport1.wsdl", 
					  changeFirstLetterCase(ppVO.getProcessDefinition().getName(), true),
					  changeFirstLetterCase(ppVO.getProcessDefinition().getName(), false),
					  hostName1, portNum1 );
			callParms.setWsdlURL(tmpstr);
	
			callParms.setCallStyle("literal");
	
			tmpstr = MessageFormat.format("http://{2}:{3}/{0}Web/sca/{1}"+"InterfaceExport1", 
					  changeFirstLetterCase(ppVO.getProcessDefinition().getName(), true),
					  changeFirstLetterCase(ppVO.getProcessDefinition().getName(), false),
					  hostName1, portNum1);
			callParms.setEndPtURL(tmpstr);
	
			// {0} is used twice with the lower-case name, giving
			// "addNumbers0InterfaceExport1_addNumbers0InterfaceHttpService".
			tmpstr = MessageFormat.format("{0}"+"InterfaceExport1_{0}"+"InterfaceHttpService", 
					changeFirstLetterCase(ppVO.getProcessDefinition().getName(), false));
			callParms.setServiceName(tmpstr);
	
			// Gives "addNumbers0InterfaceExport1_addNumbers0InterfaceHttpPort", which is also the
			// name the port search below matches.
			tmpstr = MessageFormat.format("{0}"+"InterfaceExport1_{0}"+"InterfaceHttpPort", 
					changeFirstLetterCase(ppVO.getProcessDefinition().getName(), false));
			callParms.setPortName(tmpstr);
	
			tmpstr = MessageFormat.format("http://{0}/{1}Interface", 
					changeFirstLetterCase(ppVO.getProcessDefinition().getName(), true ),
					changeFirstLetterCase(ppVO.getProcessDefinition().getName(), false ));
			callParms.setOperNameSpace(tmpstr);
	
			callParms.setOperName(bpelMsgName);
	
			tmpstr = MessageFormat.format("http://{0}/{1}Interface", 
					changeFirstLetterCase(ppVO.getProcessDefinition().getName(), true),
					changeFirstLetterCase(ppVO.getProcessDefinition().getName(), false)
					);
			callParms.setReturnTypeNameSpace(tmpstr);
	
			callParms.setReturnTypeName(bpelMsgName+"Response");
			
			// Port names are compared case-insensitively and the first match wins.
			for(int i=0;i< wsdlData.getService().getPorts().length;i++) {
				if (wsdlData.getService().getPorts()[i].getName().equalsIgnoreCase( callParms.getPortName())){
					portvo = wsdlData.getService().getPorts()[i];
					break;
				}
			}
			if (portvo == null) {
				return callParms;
			}
			
			// The expected binding name, for example
			// "addNumbers0InterfaceExport1_addNumbers0InterfaceHttpBinding".
			tmpstr = changeFirstLetterCase(ppVO.getProcessDefinition().getName(), false)+"InterfaceExport1"+"_"+
							changeFirstLetterCase(ppVO.getProcessDefinition().getName(), false)+"InterfaceHttpBinding";
	
			boolean foundBinding = false;
			for(int i=0; i<portvo.getBindings().length; i++) {
				if (portvo.getBindings()[i].getName().equalsIgnoreCase( tmpstr )) {
					bindvo = portvo.getBindings()[i];
					foundBinding = true;
					break;
				}
			}
			if (!foundBinding) {
				return callParms;
			}
	
			boolean foundOper = false;
			for(int i=0; i<bindvo.getOperations().length; i++) {
				if (bindvo.getOperations()[i].getName().equalsIgnoreCase( callParms.getOperName())) {
					opervo = bindvo.getOperations()[i];
					foundOper = true;
					break;
				}
			}
			if (!foundOper) {
				return callParms;
			}			
		
			// prefix every input name with the BPEL message name
			HashMap inpMap2 = new HashMap();
			// For example, key "Num1" becomes "operation1/Num1". If no input field is named
			// "operation1", findFieldNamed moves on to the token "Num1" and matches a top-level
			// field of that name, so the prefix does no harm there.
			Iterator iter = inputMap.keySet().iterator();
			while (iter.hasNext()) {
				tmpstr = (String) iter.next();
				inpMap2.put(bpelMsgName+nameSeparator+tmpstr, inputMap.get(tmpstr));
			}
			
			iter = inpMap2.keySet().iterator();
			while (iter.hasNext()) {
				tmpstr = (String) iter.next();
				ServiceParameter aParm = new ServiceParameter();
				// The parameter is named by the last path segment only, so "operation1/Num1"
				// becomes "Num1".
				aParm.setName(getFieldName(tmpstr));
				aParm.setValue(inpMap2.get(tmpstr));
				aParm.setPrimitive(false);
				FieldVO aFieldVO = findFieldNamed(tmpstr, collectFields(opervo.getInParts()), 
						wsdlData.getService().getParts());
				// Keys with no matching WSDL field are skipped silently, with no error entry.
				if (aFieldVO == null) {
					continue;
				} else {
					aParm.setType(aFieldVO.getType());
					callParms.addInputParm(aParm);
				}
			}
			tmpstr = MessageFormat.format("http://{0}/{1}Interface",
				changeFirstLetterCase(ppVO.getProcessDefinition().getName(), true),
				changeFirstLetterCase(ppVO.getProcessDefinition().getName(), false));
			callParms.setReturnTypeName(bpelMsgName+"Response");
	        callParms = makeWebServiceCall(callParms);
	
			System.out.println(callParms.toString());
	
			return callParms;
		} catch (Exception e) {
			System.out.println("Exception in invokeBpelAsWebService: ".concat(e.toString()));
			setErrorData( callParms, new Integer(-1), e.toString() );
		}
		return callParms;
	}
	
	
	/**
	 * The WSDL location and the port, binding and operation names come from the activity, and
	 * input keys are used unprefixed. The output shape comes from the first field of the first
	 * output part, so the operation must have at least one of each, or the index failure is
	 * reported as error -1.
	 */
	public CallParameters invokeAWebService(ProcessInvokeActivityVO pia, HashMap inputMap) {
		CallParameters callParms =  new CallParameters();

		PortVO portvo = null;
		BindingVO bindvo = null;
		OperationVO opervo = null;
		// Lower-case prefix stripped from array type names to get the element class, e.g.
		// "ArrayOfString" matches case-insensitively and substring(7) leaves "String".
		String arrayStr = "arrayof";
		
		try {
			IIFWsdlHelperHome wsdlFacadeHome = getWSDLFacadeHome();
			IIFWsdlHelper wfacade = wsdlFacadeHome.create();
            WsdlData wsdlData;
            if (isTestMode) {
              wsdlData = wfacade.readWsdlFile(pia.getServiceURL());
            } else {
              wsdlData = wfacade.getWsdlData( pia.getServiceURL());
            }
			
			for(int i=0;i< wsdlData.getService().getPorts().length;i++) {
	
				if (wsdlData.getService().getPorts()[i].getName().equalsIgnoreCase( pia.getPort())){
					portvo = wsdlData.getService().getPorts()[i];
					break;
				}
			}
			// As in the BPEL path, a missing port, binding or operation returns the partly built
			// parameters without a call or error entries.
			if (portvo == null) {
				return callParms;
			}
			
			boolean foundBinding = false;
			for(int i=0; i<portvo.getBindings().length; i++) {
				if (portvo.getBindings()[i].getName().equalsIgnoreCase( pia.getBinding())) {
					bindvo = portvo.getBindings()[i];
					foundBinding = true;
					break;
				}
			}
			if (!foundBinding) {
				return callParms;
			}

	
			boolean foundOper = false;
			for(int i=0; i<bindvo.getOperations().length; i++) {
	
				if (bindvo.getOperations()[i].getName().equalsIgnoreCase( pia.getOperation())) {
					opervo = bindvo.getOperations()[i];
					foundOper = true;
					break;
				}
			}
			if (!foundOper) {
				return callParms;
			}			
		
		
		    callParms.setWsdlURL( pia.getServiceURL());
		
		    // Unlike the BPEL path, the style comes from the matched binding rather than being
		    // fixed to literal.
		    callParms.setCallStyle(bindvo.getStyle());
		
			callParms.setEndPtURL( portvo.getSoapAddr());
			callParms.setServiceName(wsdlData.getService().getName());
			callParms.setPortName( portvo.getName());
		
			callParms.setOperNameSpace( opervo.getInputMsgNamespace());
			callParms.setOperName( opervo.getName());
			

			Iterator iter = inputMap.keySet().iterator();
			while (iter.hasNext()) {
				// A key such as "order/item/qty" is resolved through complex types by
				// findFieldNamed, while the parameter name is just "qty".
				String tmpstr = (String) iter.next();
				ServiceParameter aParm =  new ServiceParameter();
			    aParm.setName(getFieldName(tmpstr));
				aParm.setValue(inputMap.get(tmpstr));
				aParm.setPrimitive(false);
				FieldVO aFieldVO = findFieldNamed(tmpstr, collectFields(opervo.getInParts()), 
							wsdlData.getService().getParts());
				if (aFieldVO != null) {
					aParm.setType(aFieldVO.getType());
					callParms.addInputParm(aParm);
				}
			}
			// A simple-typed first output field becomes one named output parameter, and no return
			// type or class is set on this branch.
			if (CallParameters.isSimpleType(opervo.getOutParts()[0].getFields()[0].getType())) {
			  ServiceParameter aParm = new ServiceParameter();
			  callParms.addOutputParm(aParm);
			  aParm.setName(opervo.getOutParts()[0].getFields()[0].getName());
			  aParm.setType(opervo.getOutParts()[0].getFields()[0].getType());
			  aParm.setPrimitive(false);
			}
            else {
                // The complex type is looked up as a part of that name; if none exists, return
                // namespace, name and class are left unset.
                PartVO partVO = findPartNamed(opervo.getOutParts()[0].getFields()[0].getType(),
                		wsdlData.getService().getParts());

                if (partVO != null) {
                	callParms.setReturnTypeNameSpace(partVO.getFields()[0].getTypeNameSpace());
                	callParms.setReturnTypeName(partVO.getFields()[0].getType());
	          // A non-blank activity class name wins after trimming. Otherwise the WSDL type name
	          // is used, with any "arrayof" prefix removed.
	          if ((pia.getReturnClassName() == null) || (pia.getReturnClassName().trim().length() < 1 )) {
			 		if (partVO.getFields()[0].getType().toLowerCase().startsWith(arrayStr)) {
					    callParms.setReturnClass(partVO.getFields()[0].getType().substring(arrayStr.length()));
	 		        }
	 		 		else {
	 		 			callParms.setReturnClass(partVO.getFields()[0].getType());
	 		 		}
				  }
				  else {
						callParms.setReturnClass(pia.getReturnClassName().trim());
				  }
                }
            }
	        callParms = makeWebServiceCall(callParms);
            // The code-0 and empty-reason entries are appended after whatever outputs the call
            // added, unless the call failed and recorded its code -1 already.
            boolean hasFailed = false;
            for (int i = 0; i < callParms.getOutputParms().size(); i++)
            	hasFailed = hasFailed || "IndFrwksErrorCode".equals(callParms.getOutputParms().get(i).getName());
            if (!hasFailed)
            	setErrorData( callParms, new Integer(0), new String() );

			return callParms;
		}
		catch(Exception e)  {
			System.out.println("Exception in invokeAWebService: ".concat(e.toString()));
			setErrorData( callParms, new Integer(-1), e.toString() );
		}
		return callParms;
	}
	
	
	/**
	 * Returns the text after the last separator: "a/b/c" gives "c", "c" stays "c", and "a/" gives
	 * "".
	 */
	private String getFieldName(String name) {
		String str = name;
		int slashIndex;
		if ( (slashIndex = name.lastIndexOf(nameSeparator)) > -1) {
			str = name.substring(slashIndex + 1);
		}
		return str;
	}


	/**
	 * Walks a slash path token by token against fields by case-insensitive name. A match that is
	 * the last token or a simple type ends the search, even if tokens remain. A complex match
	 * rejoins the remaining tokens and recurses into the part named by the field's type, which
	 * must exist. A token with no matching field is skipped and the next token is tried against
	 * the same fields, and null comes back if nothing matches. StringTokenizer drops empty tokens,
	 * so "a//b" behaves like "a/b".
	 */
	private FieldVO findFieldNamed(String name, FieldVO[] fields, PartVO[] parts) {
		FieldVO aFieldVO = null;
		StringTokenizer tokenizer = new StringTokenizer(name, nameSeparator);
		String nextName, newFieldName = "";
		PartVO aPartVO = null;
		while (tokenizer.hasMoreTokens() && (aFieldVO == null)) {
			nextName = tokenizer.nextToken();
			for (int i=0; i < fields.length; i++) {
				if (fields[i].getName().equalsIgnoreCase(nextName)) {
					if (!tokenizer.hasMoreTokens() || CallParameters.isSimpleType(fields[i].getType())) {
						aFieldVO = fields[i];
					} else {
						// complex type: resolve the rest of the path inside its part
						aPartVO = findPartNamed(fields[i].getType(), parts);
						while (tokenizer.hasMoreTokens()) {
							newFieldName += tokenizer.nextToken();
							if (tokenizer.hasMoreTokens()) {
								newFieldName += nameSeparator;
							}
						}
						aFieldVO = findFieldNamed(newFieldName, aPartVO.getFields(), parts);
					}
					break;
				}
			}
		}
		return aFieldVO;
	}

	/**
	 * Flattens fields in part order and keeps duplicates, so findFieldNamed takes the first field
	 * of a repeated name.
	 */
	private FieldVO[] collectFields(PartVO[] parts) {
		ArrayList fieldArray = new ArrayList();
		for (int i=0; i < parts.length; i++) {
			for (int j=0; j < parts[i].getFields().length; j++) {
				fieldArray.add(parts[i].getFields()[j]);
			}
		}
		return (FieldVO[]) fieldArray.toArray(new FieldVO[fieldArray.size()]);
	}

	/**
	 * Case-insensitive, first match wins; null when no part has the name.
	 */
	private PartVO findPartNamed(String name, PartVO[] parts) {
		PartVO aPartVO = null;
		for (int i=0; i < parts.length; i++) {
			if (parts[i].getName().equalsIgnoreCase(name)) {
				aPartVO = parts[i];
				break;
			}
		}
		return aPartVO;
	}


	/**
	 * The port QName has no namespace, and the service QName uses the WSDL URL as its namespace
	 * URI. The Service is created from that QName alone, and the endpoint and operation are set on
	 * the Call explicitly. Any failure appends code -1 and returns the same object.
	 */
	public CallParameters makeWebServiceCall(CallParameters callParms) {

		QName     port = new QName( callParms.getPortName());
		QName	serviceName = new QName( callParms.getWsdlURL(), callParms.getServiceName());

		Object result = null;
		Class rtnClass = null;

		try {
		   ServiceFactory 	factory  =  ServiceFactory.newInstance();
		   Service service 	= factory.createService(serviceName);
		   Call 	call 	= service.createCall(port);
		
		   call.setTargetEndpointAddress( callParms.getEndPtURL());
	
		   QName operationName  = new QName(callParms.getOperNameSpace(),callParms.getOperName() );
	
		   call.setOperationName(operationName );
	
		   // Parameters are registered in list order, and the values array below is filled in the
		   // same order, so positions line up.
		   if (callParms.getInputParms() != null) {
			   for (int i=0; i < callParms.getInputParms().size(); i++) {
				   call.addParameter(callParms.getInputParms().get(i).getName(),
						   callParms.getInputParms().get(i).getXMLType(),
						   callParms.getInputParms().get(i).getTypeClass(),
						   ParameterMode.IN );
			   }
		   }
		   // A return type is declared only when a return class is set; simple types use the XML
		   // type alone.
		   if (callParms.getReturnClass() != null) {
			   if (callParms.isSimpleReturnType()) {
		    	   call.setReturnType(callParms.getReturnType());
			   }
			   else {
			     // A return class name that this class's loader cannot load (such as the WSDL
			     // type name taken when the activity names no class) gives a SOAPElement.
			     try {
			       rtnClass=Class.forName(callParms.getReturnClass());
			     } catch (ClassNotFoundException e) {
			       rtnClass=SOAPElement.class;
			     }
			     call.setReturnType( callParms.getReturnType(), rtnClass);
		       }
		   }
		   call.setProperty(Call.OPERATION_STYLE_PROPERTY, callParms.getCallStyle());
		   call.setProperty(Call.ENCODINGSTYLE_URI_PROPERTY,  callParms.getEncodingStyle() );
		
		   // The array length follows the input list, and is zero when there is none.
		   Object[] params = new Object[ (callParms.getInputParms() == null) ? 0: callParms.getInputParms().size()];
			if (callParms.getInputParms() != null) {
		    	for (int i=0; i < callParms.getInputParms().size(); i++) {
		            params[i] = callParms.getInputParms().get(i).getValue();
		    	}
			}
	
			result = call.invoke(params);
			callParms.setCallResult(result);
			// With no return class, results come from the call's output values. Otherwise a
			// non-simple result that is a SOAPElement has its children flattened; one of the
			// registered return class is left as the call result.
			if (callParms.getReturnClass() == null) {
				// Output values are flattened with an empty path and no chain root.
				setOutputParms(call.getOutputValues().iterator(), callParms, "", null);
			}
			else {
			  if (result != null) {
				if (!callParms.isSimpleReturnType() && result instanceof SOAPElement) {
			      setOutputParms(((SOAPElement) callParms.getCallResult()).getChildElements(), callParms, "", null);
			    }
			  }
			}
		}
		catch (Exception e) {
			System.out.println("Exception occurred trying to call webservice with JAX-RPC==>".concat(e.toString()));
			setErrorData( callParms, new Integer(-1), e.toString() );
		}

        return callParms;
	}

	/**
	 * Appends two entries in a fixed order: the integer code and then the reason string, e.g. 0
	 * with "" after a successful activity call, or -1 with the exception text.
	 */
	private void setErrorData(CallParameters callParms, Integer errorCode, String errorReason) {
        ServiceParameter aParm = null;
	    aParm =  new ServiceParameter();
	    aParm.setName("IndFrwksErrorCode");
		aParm.setType("integer");
     	aParm.setValue(errorCode);
		aParm.setPrimitive(false);
		callParms.addOutputParm(aParm);

	    aParm =  new ServiceParameter();
	    aParm.setName("IndFrwksErrorReason");
		aParm.setType("string");
     	aParm.setValue(errorReason);
		aParm.setPrimitive(false);
		callParms.addOutputParm(aParm);
	}


	/**
	 * Returns the last parameter created at this level, or the incoming root when none was
	 * created. With a null root, the first leaf is added to the outputs and each later leaf at the
	 * same level is chained to the previous one through setNextOne.
	 */
	private ServiceParameter setOutputParms(Iterator iter, CallParameters callParms, String rootName, ServiceParameter theRootParm) {
		ServiceParameter aParm = null;
		
			aParm = theRootParm;
		while (iter.hasNext()) {
			Object aNode = iter.next();
			// text between the elements, such as layout whitespace, carries no value
			if (!(aNode instanceof com.ibm.ws.webservices.engine.xmlsoap.SOAPElement)) {
				continue;
			}
			com.ibm.ws.webservices.engine.xmlsoap.SOAPElement anElement = (com.ibm.ws.webservices.engine.xmlsoap.SOAPElement) aNode; 
			// Elements with no children carry no value and produce nothing.
			if (anElement.getFirstChild() == null) {
				continue;
			}
			if (anElement.getFirstChild() instanceof com.ibm.ws.webservices.engine.xmlsoap.SOAPElement) {

				if (anElement.getFirstChild().hasChildNodes()) {
						NodeList children = anElement.getFirstChild().getChildNodes();
				
				  if (children.getLength() > 0) {
	
					ArrayList list = new ArrayList();
					if (children.item(0) instanceof com.ibm.ws.webservices.engine.xmlsoap.SOAPElement) {
						// nested elements: recurse with the element name added to the path
						for (int i = 0; i < children.getLength(); i++) {
							list.add(children.item(i));
					    }
						// The name of the first child is not added to the path: for
						// <a><b><c>1</c></b></a> the output is "a/c" with value "1", and siblings
						// of b are not visited.
						setOutputParms(list.iterator(), callParms, ( rootName + anElement.getNodeName() + nameSeparator ), theRootParm);
				    } else {
				    	if (children.item(0) instanceof Text) {
							// leaf elements: chain the first child and each following element sibling
							list.add(anElement.getFirstChild());
				    		// For <a><b>1</b><c>2</c></a> this gives "b" and then "c" chained
				    		// after it, without the "a" prefix.
				    		theRootParm = setOutputParms(list.iterator(), callParms, rootName, theRootParm);
							anElement = (com.ibm.ws.webservices.engine.xmlsoap.SOAPElement) anElement.getFirstChild();
							// The walk stops at the first sibling that is not such an element, so
							// a whitespace text node between b and c leaves c unread.
							while (anElement.getNextSibling() != null
									&& anElement.getNextSibling() instanceof com.ibm.ws.webservices.engine.xmlsoap.SOAPElement) {
								  anElement = (com.ibm.ws.webservices.engine.xmlsoap.SOAPElement) anElement.getNextSibling();
								  list = new ArrayList();
								  list.add(anElement);
					              theRootParm = setOutputParms(list.iterator(), callParms, rootName, theRootParm);
				    		}
				    	}
				    }
			     }
				// Restores the root held on entry, or the last leaf created at this level, so
				// chains built inside this element do not continue into the next one.
				theRootParm = aParm;
				}
			} else {
				    aParm =  new ServiceParameter();
					aParm.setName( rootName + anElement.getNodeName() );

					// The type holds the DOM node type number as text, which is "1" for an element
					// node, not a schema type name.
					aParm.setType( Short.valueOf(anElement.getNodeType()).toString());
			     	aParm.setValue(anElement.getFirstChild().getNodeValue());
					aParm.setPrimitive(false);
					// Only the first leaf of a chain enters the output list; later leaves hang off
					// it through setNextOne.
					if (theRootParm == null) {
						callParms.addOutputParm(aParm);
					}
					else {
						theRootParm.setNextOne(aParm);
					}
				theRootParm = aParm;
			}
		}
		return aParm;
	}

}
