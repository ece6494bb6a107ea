/*
 * Validates an object by reflecting over its declared fields and running the Checker registered
 * for each annotation type found on them. The static map holds one entry, NotNull, whose checker
 * throws when the field value is null.
 */
package com.lordetia;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class ValidationChecker
{
	//We'll put all checkers / validators in here
	private static Map<Class, Checker> annotationChecker = new HashMap<Class, Checker>() {
		{
			Class clazz = NotNull.class;
			
			put(clazz, new Checker() {
				@Override
				public void check(Object value, Field field) {
					if(value == null) {
						checkFailed("NotNull", value, field);
					}
				}
			});
		}
	};
	
	
	public static void Validate(Object objectToCheck)
	{
		if(objectToCheck == null)	// We assume that null is verified by check individually
		{
			return;
		}
		try
		{
			Class<?> classToInvestigate = objectToCheck.getClass();
			Field[] classFields = classToInvestigate.getDeclaredFields();
			for (Field classField : classFields)
			{
				// Required so private fields can be read by the get call below.
				classField.setAccessible(true);
				Annotation[] annons = classField.getAnnotations();
				for (Annotation annon : annons)
				{
					Checker checker = annotationChecker.get(annon.annotationType());
					if(checker != null) {
						checker.check(classField.get(objectToCheck), classField);
					}
				}
			}
		}
		catch (Exception e)
		{
			// Reflection errors and the checker's own runtime exception are both wrapped here, so
			// callers see a RuntimeException whose cause is the original.
			throw new RuntimeException(e);
		}
	}
	
	public static void ValidateMethod()
	{
		StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
	}
	
	abstract static class Checker {
		public abstract void check(Object value, Field field);
		
		
		protected void checkFailed(String checkName, Object value, Field field) {
			
			String fieldName = field.getName();
			
			String message = "Validation for:" + checkName + " failed for value:" + value + " and field " + fieldName;
			
			ValidationException ex = new ValidationException(message);
			
			throw  ex.toRuntime();
		}
		
		
	}
}
