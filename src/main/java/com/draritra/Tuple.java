/*
 * Holds two values of independent types, fixed at construction and read through getters; of infers
 * both type parameters.
 */
package com.draritra;

public class Tuple<T,V> {
	
	public Tuple(T element1,V element2)
	{
		object1=element1;
		object2=element2;
	}
	private V object2;
	private T object1;
	
	public T getElement1()
	{
		return object1;
	}
	
	public V getElement2()
	{
		return object2;
	}
	
	public static <T,V> Tuple<T, V> of(T element1,V element2)
	{
		return new Tuple<T, V>(element1, element2);
	}

}
