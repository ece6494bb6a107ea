/*
 * Pairs a WeekDay with an optional signed position, as in 2MO or -1FR, and steps it one day
 * forward or backward. The position follows a week that runs from SU to SA: stepping from SU to MO
 * raises it by one, and stepping from MO to SU lowers it by one. Each step builds a new instance,
 * since the class has no setters.
 */
package com.norbevik.rrule;

public class WeekDayPosition {
	private int position;
	private WeekDay weekday;
	/**
	 * False whenever position is 0, so 0 means no position. The one-argument constructor also
	 * leaves position at 0.
	 */
	private boolean hasPosition;
	
	public WeekDayPosition(int position, WeekDay weekday) {
		this.position = position;
		this.weekday = weekday;
		hasPosition = position != 0;
	}
	
	public WeekDayPosition(WeekDay weekday) {
		this.weekday = weekday;
		hasPosition = false;
	}

	public int getPosition() {
    	return position;
    }
	
	public boolean hasPosition() {
    	return hasPosition;
    }
    
    public WeekDay getWeekday() {
    	return weekday;
    }
    
    public boolean isValid() {
    	return null != this.weekday;
    }
    
    public WeekDayPosition stepForward() {
    	return WeekDayPosition.stepForward(this);
    }
    
    public WeekDayPosition stepBackward() {
    	return WeekDayPosition.stepBackward(this);
    }
    
    public static WeekDayPosition stepForward(WeekDayPosition weekDayPosition) {
    	// A null input, or one with no weekday, is returned as the same reference.
    	if (null != weekDayPosition && weekDayPosition.isValid()) {
    		if (weekDayPosition.hasPosition) {
    			int oldPosition = weekDayPosition.getPosition();
        		// The position rises only on the step from SU to MO. For example, 2SU becomes 3MO,
        		// while 1SA becomes 1SU.
        		int newPosition = weekDayPosition.getWeekday() == WeekDay.SU ? oldPosition + 1 : oldPosition;
    			weekDayPosition = new WeekDayPosition(newPosition, weekDayPosition.getWeekday().stepForward());
    		} else {
    			weekDayPosition = new WeekDayPosition(weekDayPosition.getWeekday().stepForward());
    		}
    	}
    	return weekDayPosition;
    }
    
    public static WeekDayPosition stepBackward(WeekDayPosition weekDayPosition) {
    	if (null != weekDayPosition && weekDayPosition.isValid()) {
    		if (weekDayPosition.hasPosition) {
	    		int oldPosition = weekDayPosition.getPosition();
	    		// The position falls only on the step from MO to SU. For example, 3MO becomes 2SU
	    		// and -1MO becomes -2SU, while 1MO becomes 0SU, which the constructor marks as
	    		// having no position.
	    		int newPosition = weekDayPosition.getWeekday() == WeekDay.MO ? oldPosition - 1 : oldPosition;
	    		weekDayPosition = new WeekDayPosition(newPosition, weekDayPosition.getWeekday().stepBackward());
    		} else {
    			weekDayPosition = new WeekDayPosition(weekDayPosition.getWeekday().stepBackward());
    		}
    	}
    	return weekDayPosition;
    }
}
