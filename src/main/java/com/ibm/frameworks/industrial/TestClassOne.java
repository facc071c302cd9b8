/*
 * Empty class with only a no-argument constructor and no state.
 */
package com.ibm.frameworks.industrial;

public class TestClassOne {
    public TestClassOne(){
        
    }
}
