package com.ibm.frameworks.industrial.tree;

import java.io.Serializable;

/**
 * The schedule of a process point.
 */
public class ScheduleVO implements Serializable {
	private static final long serialVersionUID = 1L;
}
