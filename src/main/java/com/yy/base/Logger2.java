/*
 * Logging contract with one method per level, each taking a tag and a message; logException also
 * takes a Throwable.
 */
package com.yy.base;

public abstract interface Logger2
{
  public abstract void logVerbose(String tag, String message);

  public abstract void logError(String tag, String message);

  public abstract void logWarning(String tag, String message);

  public abstract void logDebug(String tag, String message);

  public abstract void logException(String tag, String message, Throwable throwable);

  public abstract void logInfo(String tag, String message);
}
