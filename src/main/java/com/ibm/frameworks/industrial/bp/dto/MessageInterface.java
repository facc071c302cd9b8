package com.ibm.frameworks.industrial.bp.dto;

/**
 * A message definition: a named, versioned list of arguments
 */
public interface MessageInterface
{
  /** @return true if the other message has the same name and the same arguments */
  boolean isSame(Object other);

  String getName();

  void setName(String name);

  VersionData getVersion();

  void setVersion(VersionData version);

  String getId();

  void setId(String id);
}
