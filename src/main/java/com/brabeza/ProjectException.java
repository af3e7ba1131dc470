/*
 * Checked exception carrying a message and its cause.
 */
package com.brabeza;

class ProjectException extends Exception
{
  ProjectException(Exception cause, String message)
  {
    super(message, cause);
  }
}
