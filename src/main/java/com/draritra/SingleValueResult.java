package com.draritra;

import com.base.Optional;

public class SingleValueResult <T> extends ResultBase{
	

	private T result;

	public static <Z> SingleValueResult<Z> of(Z value){
		return new SingleValueResult<Z>(value);
	}
	
	//Create a erroneous object
	public static <Z> SingleValueResult<Z> of(ErrorState state){
		return new SingleValueResult<Z>(null,state);
	}
	
	public static  <T>  SingleValueResult<T> undefined() {
		return new SingleValueResult<T>();
	}

	
	public SingleValueResult( )
	{		
	}
	
	//Creates the result through the public no-argument constructor of the given class
	public SingleValueResult( Class classOfValue)
	{	
		try {
			result = (T) classOfValue.getConstructor().newInstance();
		} catch (Exception e) {
			//The result stays null if the class can't be instantiated
		}
	}
	
	public SingleValueResult( T value ){					
		this.result=value;
	}
	
	
	public SingleValueResult( T value ,ErrorState state)
	{
		this.result=value;
		setHaveErrorsOccured(state);
	}
	
	public T getResult() {
		return result;
	}

	public Optional<T> getResultOptional(){
		return Optional.of(result);
	}
	
	public boolean hasValue() {
		return getResult()!=null;
	}

	public void setResult(T result) {
		this.result = result;
	}
}
