package com.ibm.frameworks.industrial.vo;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import javax.xml.namespace.QName;

/**
 * The settings of one dynamic web-service call (endpoint, service, port, operation, return type),
 * its input parameters, and what came back: the call result and the output parameters.
 */
public class CallParameters implements Serializable {
	private static final long serialVersionUID = 1L;

	public final static String xsdNameSpace = "http://www.w3.org/2001/XMLSchema";
	public final static String soapEncodingStyle = "http://schemas.xmlsoap.org/soap/encoding/";

	/** The xsd simple types and the Java classes they map to. */
	static final HashMap<String, Class> simpleTypes = new HashMap<String, Class>();
	static {
		simpleTypes.put("string", String.class);
		simpleTypes.put("boolean", Boolean.class);
		simpleTypes.put("byte", Byte.class);
		simpleTypes.put("short", Short.class);
		simpleTypes.put("int", Integer.class);
		simpleTypes.put("integer", BigInteger.class);
		simpleTypes.put("long", Long.class);
		simpleTypes.put("float", Float.class);
		simpleTypes.put("double", Double.class);
		simpleTypes.put("decimal", BigDecimal.class);
		simpleTypes.put("dateTime", Calendar.class);
		simpleTypes.put("QName", QName.class);
	}

	private String wsdlURL;
	private String callStyle;
	private String endPtURL;
	private String serviceName;
	private String portName;
	private String operNameSpace;
	private String operName;
	private String returnTypeNameSpace;
	private String returnTypeName;
	private String returnClass;
	private Object callResult;
	private List<ServiceParameter> inputParms = new ArrayList<ServiceParameter>();
	private List<ServiceParameter> outputParms = new ArrayList<ServiceParameter>();

	/**
	 * True when the type is an xsd simple type such as "string", "int" or "long"; false for the
	 * name of a complex type and for null.
	 */
	public static boolean isSimpleType(String xsdType) {
		return simpleTypes.containsKey(xsdType);
	}

	public String getWsdlURL() {
		return wsdlURL;
	}
	public void setWsdlURL(String wsdlURL) {
		this.wsdlURL = wsdlURL;
	}
	public String getCallStyle() {
		return callStyle;
	}
	public void setCallStyle(String callStyle) {
		this.callStyle = callStyle;
	}
	public String getEndPtURL() {
		return endPtURL;
	}
	public void setEndPtURL(String endPtURL) {
		this.endPtURL = endPtURL;
	}
	public String getServiceName() {
		return serviceName;
	}
	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}
	public String getPortName() {
		return portName;
	}
	public void setPortName(String portName) {
		this.portName = portName;
	}
	public String getOperNameSpace() {
		return operNameSpace;
	}
	public void setOperNameSpace(String operNameSpace) {
		this.operNameSpace = operNameSpace;
	}
	public String getOperName() {
		return operName;
	}
	public void setOperName(String operName) {
		this.operName = operName;
	}
	public void setReturnTypeNameSpace(String returnTypeNameSpace) {
		this.returnTypeNameSpace = returnTypeNameSpace;
	}
	public void setReturnTypeName(String returnTypeName) {
		this.returnTypeName = returnTypeName;
	}
	public String getReturnClass() {
		return returnClass;
	}
	public void setReturnClass(String returnClass) {
		this.returnClass = returnClass;
	}

	/**
	 * The XML type of the return value, from the return type's namespace and name.
	 */
	public QName getReturnType() {
		return new QName(returnTypeNameSpace, returnTypeName);
	}

	/**
	 * True when the return type is an xsd simple type: the runtime then knows its Java class.
	 */
	public boolean isSimpleReturnType() {
		return isSimpleType(returnTypeName);
	}

	/**
	 * SOAP encoding for an rpc style call, none (literal) for any other style.
	 */
	public String getEncodingStyle() {
		return "rpc".equalsIgnoreCase(callStyle) ? soapEncodingStyle : "";
	}

	public Object getCallResult() {
		return callResult;
	}
	public void setCallResult(Object callResult) {
		this.callResult = callResult;
	}
	public List<ServiceParameter> getInputParms() {
		return inputParms;
	}
	public void addInputParm(ServiceParameter parm) {
		inputParms.add(parm);
	}
	public List<ServiceParameter> getOutputParms() {
		return outputParms;
	}
	public void addOutputParm(ServiceParameter parm) {
		outputParms.add(parm);
	}

	/**
	 * The call settings, the inputs, the result and the outputs (each with the ones chained to it).
	 */
	public String toString() {
		return "CallParameters[wsdlURL=" + wsdlURL + ", endPtURL=" + endPtURL + ", service=" + serviceName
				+ ", port=" + portName + ", style=" + callStyle + ", operation={" + operNameSpace + "}" + operName
				+ ", returnType={" + returnTypeNameSpace + "}" + returnTypeName + ", returnClass=" + returnClass
				+ ", inputs=" + inputParms + ", result=" + callResult + ", outputs=" + outputParms + "]";
	}
}
