package com.norteVel;

public class RecurringIDHelper {
	/**
	 * 
	 * Overwrites empty appointment values of the calendarComponent with values from appointment.
	 * @param appointment
	 * @param calendarComponent
	 */
	public static void Combine(IAppointment appointment, iCalendarBaseMainObject calendarComponent)
	{
		if(!calendarComponent.GetHasDescription() && appointment.GetHasDescription())
			calendarComponent.set_description(appointment.get_description());
		if(!calendarComponent.GetHasLocation() && appointment.GetHasLocation())
			calendarComponent.set_location(appointment.get_location());
		if(!calendarComponent.GetHasTitle() && appointment.GetHasTitle())
			calendarComponent.set_title(appointment.get_title());
	}
	
	/**
	 * 
	 * Overwrites empty Task  values of the calendarComponent with values from task.
	 * @param task 
	 * @param calendarComponent
	 */
	public static void Combine(ITask task, iCalendarBaseMainObject calendarComponent)
	{
		if(!calendarComponent.GetHasDescription() && task.GetHasDescription())
			calendarComponent.set_description(task.get_description());
		if(!calendarComponent.GetHasLocation() && task.GetHasLocation())
			calendarComponent.set_location(task.get_location());
		if(!calendarComponent.GetHasTitle() && task.GetHasTitle())
			calendarComponent.set_title(task.get_title());
	}
}
