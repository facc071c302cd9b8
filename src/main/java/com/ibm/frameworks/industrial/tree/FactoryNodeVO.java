package com.ibm.frameworks.industrial.tree;

import com.ibm.frameworks.industrial.config.ConfigurationData;

import java.io.Serializable;
import java.util.Arrays;

/**
 * A node of the factory tree (plant, area, line ...): its process points and its child nodes.
 */
public class FactoryNodeVO implements Serializable {
	private static final long serialVersionUID = 1L;

	private String name;
	private FactoryNodeVO parentNode;
	private FactoryNodeVO[] childrenNodes;
	private ProcessPointVO[] processPoints;
	private FactoryNodeVO previousSequenceFlowNode;

	/**
	 * @return the node and its subtree as a factoryNode element, as ModelTreeNodeParser reads it
	 */
	public String toXMLFormat(int indent) {
		StringBuffer sb = new StringBuffer(ConfigurationData.indent(indent)).append("<factoryNode>");
		sb.append(ConfigurationData.toXMLElement(indent + 1, "name", name));
		for (int i = 0; processPoints != null && i < processPoints.length; i++) {
			sb.append(processPoints[i].toXMLFormat(indent + 1));
		}
		for (int i = 0; childrenNodes != null && i < childrenNodes.length; i++) {
			sb.append(childrenNodes[i].toXMLFormat(indent + 1));
		}
		return sb.append(ConfigurationData.indent(indent)).append("</factoryNode>").toString();
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public FactoryNodeVO getParentNode() {
		return parentNode;
	}

	public void setParentNode(FactoryNodeVO parentNode) {
		this.parentNode = parentNode;
	}

	/**
	 * @return the child nodes, or null when the node has none
	 */
	public FactoryNodeVO[] getChildrenNodes() {
		return childrenNodes;
	}

	public void setChildrenNodes(FactoryNodeVO[] childrenNodes) {
		this.childrenNodes = childrenNodes;
	}

	/** Adds a child node after the others and makes this node its parent. */
	public void addChildNode(FactoryNodeVO child) {
		childrenNodes = childrenNodes == null ? new FactoryNodeVO[] {child} : append(childrenNodes, child);
		child.setParentNode(this);
	}

	/** Adds a process point after the others (the node's points must be set, at least empty). */
	public void addProcessPoint(ProcessPointVO point) {
		processPoints = append(processPoints, point);
	}

	private static <T> T[] append(T[] array, T item) {
		array = Arrays.copyOf(array, array.length + 1);
		array[array.length - 1] = item;
		return array;
	}

	public ProcessPointVO[] getProcessPoints() {
		return processPoints;
	}

	public void setProcessPoints(ProcessPointVO[] processPoints) {
		this.processPoints = processPoints;
	}

	public void setPreviousSequenceFlowNode(FactoryNodeVO previousSequenceFlowNode) {
		this.previousSequenceFlowNode = previousSequenceFlowNode;
	}
}
