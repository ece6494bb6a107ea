package com.base;

/**
 * Simple Interface to make it a bit more comforable handling optionals.<br>
 * e.g. {@link Optional#ifPresent} accepts IPresentHandler<br>
 * Example:<br>
 * <br>
 * Optional.ifPresent(..., new IPresentHandler<Integer>(){<br>
 *  <br> public void handle(Integer value){ ... } <br>
 *  <br>});*<br>
 * <br>
 * 
 * @param <V> the value's type
 */
public interface IPresentHandler<V> {

	public void handle(V value);
	
}
