/*
 * Event reporting a change of application state. The state, which is also the event source, must
 * be an enum constant. The event carries the step type, optional display text and an optional tag.
 */
package com.valvolia.userinfo;

import java.util.EventObject;

public class ApplicationStateEvent extends EventObject
{
  private ApplicationStateType type = null;
	private static final long serialVersionUID = 1L;
  protected IApplicationState _applicationState = null;
  protected String _displayText = null;
  protected Object tag = null;

  public ApplicationStateEvent(IApplicationState applicationState, ApplicationStateType type, String displayText)
  {
    super(applicationState);
    // A null state already fails in the EventObject constructor; any other state that is not an
    // enum constant is rejected here.
    if(!(applicationState instanceof Enum))
    {
      throw new IllegalArgumentException("Application state must be an enum");
    }
    
    this.type = type;
    _applicationState = applicationState;
    _displayText = displayText;
  }
  
  public ApplicationStateEvent(IApplicationState applicationState, ApplicationStateType type, String displayText, Object tag)
  {
    this(applicationState, type, displayText);
    this.tag = tag;
  }
  
  /**
   * Builds the copy through the four-argument constructor, so it shares the original's state, text
   * and tag references.
   */
  @Override
  public ApplicationStateEvent clone()
  {
    return new ApplicationStateEvent(this.get_applicationState(), getType(), getDisplayText(), getTag());
  }

	public IApplicationState get_applicationState()
	{
		return _applicationState;
	}

	public String getDisplayText()
	{
		return _displayText;
	}

  public Object getTag()
  {
    return tag;
  }

  public ApplicationStateType getType()
  {
    return type;
  }
}
