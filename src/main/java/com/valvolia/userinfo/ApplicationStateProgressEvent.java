/*
 * Progress step event of type PieceOfWork with no display text, only a maximum value and an
 * increment for a progress display.
 */
package com.valvolia.userinfo;

public class ApplicationStateProgressEvent extends ApplicationStateEvent
{
  private static final long serialVersionUID = 886697033570129959L;
  /**
   * Both values start at -1 but are always overwritten by the only constructor.
   */
  private int _maxValue = -1;
  private int _increaseValueBy = -1;

  public ApplicationStateProgressEvent(IApplicationState appState, int maxValue,
      int increaseValueBy)
  {
    super(appState, ApplicationStateType.PieceOfWork, null);
    this._maxValue = maxValue;
    this._increaseValueBy = increaseValueBy;
  }
  
  /**
   * The copy is rebuilt from the state and the two numbers only.
   */
  @Override
  public ApplicationStateProgressEvent clone()
  {
    return new ApplicationStateProgressEvent(this.get_applicationState(), this.get_maxValue(), this.get_increaseValueBy());
  }

	public int get_increaseValueBy()
	{
		return _increaseValueBy;
	}

	public int get_maxValue()
	{
		return _maxValue;
	}


  /** If this event should be displayed within a progress bar or not */
  public boolean getNeedProcessBar()
  {
    // For example, maxValue 10 gives true, while 0 or a negative value gives false.
    return this.get_maxValue() > 0;
  }
}
