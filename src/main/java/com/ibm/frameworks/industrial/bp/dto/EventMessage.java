/*
 * Serializable value object announcing that a named event happened, with an id, a version and an
 * array of arguments. isSame follows the same rules as in BusinessProcessMessage: it compares the
 * name without regard to case and the arguments, and ignores id and version. There is no toString
 * override.
 */
package com.ibm.frameworks.industrial.bp.dto;

import java.io.Serializable;

/**
 * Event Message is a message to send to indicate
 * a particular event occurred 
 */
public class EventMessage implements MessageInterface, Serializable
{
  private BusinessProcessArgument[] arguments = null;
  private String name = null;
  private VersionData version = null;
  private String id = null;

  @Override
  public boolean isSame(Object iem)
  {
    boolean rslt = true;
    EventMessage em = null;
     // The instanceof test means a BusinessProcessMessage with the same name and arguments is
     // never the same as an EventMessage.
     if (!(iem instanceof EventMessage))
         return false;
         
    em = ((EventMessage)iem);
    
    if (em.getName().equalsIgnoreCase(this.getName()))
    {
      // Null arguments count as zero, so a null array and an empty array are the same here.
      int cnt1 = (  em.getArguments()==null ? 0 : em.getArguments().length);
      int cnt2 = (this.getArguments()==null ? 0 : this.getArguments().length);
      
      if (cnt1==cnt2)
      {
         if (cnt1>0)
         {
           //for each argument in this class, we must find a match in "em"
           for (int i=0; i<this.getArguments().length && rslt; i++)
           {
             // Each argument of this message must match some argument of em through em's
             // argument's isSame. Because one argument of em may match several here, this [x, x]
             // against em [x, y] still gives true.
             rslt=false;
             for (int j=0; j<em.getArguments().length && !rslt; j++)
             {
               rslt = (em.getArguments()[j].isSame(this.getArguments()[i]));              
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


   public BusinessProcessArgument[] getArguments() {
    return arguments;
  }
  
  public void setArguments(BusinessProcessArgument[] arguments) {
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
