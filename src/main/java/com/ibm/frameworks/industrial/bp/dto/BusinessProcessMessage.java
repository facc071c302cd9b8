/*
 * Serializable value object describing a request to run a named business process, with an id, a
 * version and an array of arguments. toString prints each field on its own line. isSame compares
 * only the name, without regard to case, and the arguments; id and version play no part.
 */
package com.ibm.frameworks.industrial.bp.dto;

import java.io.Serializable;

/**
 * Business Process Message is a message
 * to execute a business process on a worker
 * with arguments 
 */
public class BusinessProcessMessage implements MessageInterface, Serializable
{
  private BusinessProcessBaseArgument[] arguments = null;
  private String name = null;
  private VersionData version = null;
  private String id = null;

  @Override
  public String  toString()
  {
    StringBuffer sb = new StringBuffer();
    sb.append( " id: " + getId() + "\n");
    sb.append( " name: " + getName() + "\n");
    // String.valueOf prints "null" when no version is set, rather than failing.
    sb.append( " version: " + String.valueOf(getVersion()) + "\n");
    if (getArguments() != null)
    {
      for (int i = 0; i < getArguments().length; i++)
      {
        sb.append( " arguments[" + i + "]= " + getArguments()[i].toString() + "\n");
      }     
    }
    return sb.toString();
  }

  @Override
  public boolean isSame(Object ibpm)
  {
    BusinessProcessMessage bpm = null;
    boolean rslt = true;
    
    // Anything that is not a BusinessProcessMessage, null included, is never the same.
    if (!(ibpm instanceof BusinessProcessMessage))
         return false;
         
    bpm = ((BusinessProcessMessage)ibpm);
    
    if (bpm.getName().equalsIgnoreCase(this.getName()))
    {
      // A null array counts as zero arguments, so null and empty arrays compare equal.
      int cnt1 = (  bpm.getArguments()==null ? 0 : bpm.getArguments().length);
      int cnt2 = (this.getArguments()==null ? 0 : this.getArguments().length);
      
      if (cnt1==cnt2)
      {
         // With no arguments on either side, rslt stays true and equal names decide the result.
         if (cnt1>0)
         {
           //for each argument in this class, we must find a match in "bpm"
           for (int i=0; i<this.getArguments().length && rslt; i++)
           {
             // Each argument of this message must find some argument in the other for which isSame
             // holds; the inner loop stops at the first match and the outer loop stops at the
             // first miss. The pairing is not one-to-one: this [a, a] against other [a, b] gives
             // true, because both a's match the other's a.
             rslt=false;
             for (int j=0; j<bpm.getArguments().length && !rslt; j++)
             {
               rslt = (bpm.getArguments()[j].isSame(this.getArguments()[i]));              
             }           
           }       
         }
      }          
      else
      {             
        rslt=false;
      }         
    }
    else 
    {      
      rslt=false;
    }
    
    return rslt;
  }
  
  public BusinessProcessBaseArgument[] getArguments() {
    return arguments;
  }
  
  public void setArguments(BusinessProcessBaseArgument[] arguments) {
    this.arguments = arguments;
  }

  @Override
   public String getName() {
    return name;
  }

  @Override
  public void setName(String name) {
    this.name = name;
  }

  @Override
  public VersionData getVersion() {
    return version;
  }

  @Override
  public void setVersion(VersionData version) {
    this.version = version;
  }

  /**
   * @return the id
   */
  @Override
  public String getId() {
    return id;
  }

  /**
   * @param id the id to set
   */
  @Override
  public void setId(String id) {
    this.id = id;
  }
}
