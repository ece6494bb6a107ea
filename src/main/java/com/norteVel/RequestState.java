/*
 * Splits a status line at semicolons not preceded by a backslash into a code, an optional
 * description and an optional error text. It also derives a coarse state from the code's first
 * character. All parsing happens once in the constructor, and the object is then only read through
 * getters.
 */
package com.norteVel;

public class RequestState implements ICanReduceMemory
{
	
	private TextElement _description=null;
	private void set_description(TextElement description)
	{
		_description = description;
	}

	public TextElement get_description()
	{
		return _description;
	}

	public boolean get_hasDescription()
	{
		return get_description()!=null;
	}
	
	private String _statCode=null;
	private void set_statCode(String statCode)
	{
		
		_statCode=statCode;
	}
	public String get_statCode()
	{
		return _statCode;
	}
	public boolean get_hasStatCode()
	{
		return get_statCode()!=null;
	}
	
	private TextElement _errorText=null;
	private void set_errorText(TextElement errorText)
	{
		_errorText=errorText;
	}
	public TextElement get_errorText()
	{
		return _errorText;
	}
	public boolean get_hasErrorText()
	{
		return get_errorText()!=null;
	}
	
		
	private RequestStateEnum _state=RequestStateEnum.NotParseAble;
	private void set_state(RequestStateEnum state)
	{
		_state=state;
	}
	public RequestStateEnum get_state()
	{
		return _state;
	}
	
	private String _lineToParse=null;
	
	public RequestState(String line)
	{
		_lineToParse=line;
		Parse();
	}
	
	private void Parse()
	{
		// Example: "2.0;Success" gives code "2.0", state Successful and description "Success".
		// Parts after the third are ignored, and an escaped "\;" stays in the text along with its
		// backslash.
		String []states=_lineToParse.split("((?<!\\\\);)");
		// This check matters because a line made only of semicolons, such as ";", splits into no
		// parts. The code then stays null and the state stays NotParseAble.
		if(states.length>=1)
		{
			this.set_statCode(states[0]);
			this.set_state(RequestStateEnum.getEnumForString(this.get_statCode()));
			
			if(states.length>=2)
			{
				this.set_description(new TextElement(states[1]));
				if(states.length>=3)
				{
					this.set_errorText(new TextElement(states[2]));
				}
			}
		}
	}

	@Override
	public void ReduceMemory() {
		if(this.get_hasDescription())
			this.get_description().ReduceMemory();
		if(this.get_hasErrorText())
			this.get_errorText().ReduceMemory();
	}
	
}
