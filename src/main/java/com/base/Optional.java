package com.base;

/**
 * An Alternative/Helper for Java's 8 Optional.<br>
 * Optional is a container object which may or may not contain a non-null value.
 * 
 * The implementation has heavy usage of {@link NullHelper}
 * 
 * @param <T>
 * 
 *            {@link NullHelper}
 */
public class Optional<T> {

	private T value;

	public Optional(T value) {
		this.value = value;
	}

	public T get() {
		return value;
	}

	public T getOrElse(T... elseTheseValue) {
		if (this.value != null) {
			return this.value;
		} else {
			// NULL Value
			return NullHelper.coalesce(elseTheseValue);
		}

	}

	public boolean isPresent() {
		return (this.value != null);
	}

	public T orElse(T orElse) {
		if (this.isPresent())
			return this.get();
		else
			return orElse;
	}

	@Override
	public String toString() {
		Object value = NullHelper.coalesce(this.value, "null");
		return value.toString();
	}

	static public <D> Optional<D> empty() {
		return new Optional<D>(null);
	}

	static public <D> D getOrElse(Optional<D> o, D orElse) {
		if (isPresent(o))
			return o.get();
		else
			return orElse;
	}

	static public <V> void ifPresent(Optional<V> o, IPresentHandler<V> presentHandler) {
		if (isPresent(o)) {
			if (presentHandler != null) {
				presentHandler.handle(o.get());
			}
		}
	}

	static public boolean isPresent(Optional<?> obj) {
		if (obj == null)
			return false;

		return obj.isPresent();
	}

	/**
	 * @param object
	 * @return an Optional that might be empty and contains the object. Never
	 *         null!
	 */
	static public <D> Optional<D> of(D object) {
		return new Optional<D>(object);
	}

	static public <D> Optional<D> of(Optional<D> object) {
		if (object == null)
			return empty();
		return new Optional<D>(object.get());
	}

	static public <T> T orElse(Optional<T> o, T orElse) {
		if (isPresent(o))
			return o.get();
		else
			return orElse;
	}

}
