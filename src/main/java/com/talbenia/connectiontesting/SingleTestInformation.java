/*
 * Records the outcome of one test step together with the error text, the transferred data and a
 * possible exception. All constructors chain down to the (step, sucessfull) one, which fixes the
 * step and the success flag. Later constructors only fill in the text fields. merge combines two
 * results of the same step into a new object.
 */
package com.talbenia.connectiontesting;

import com.draritra.ResultBase;
import com.valretor.StringUtilsNew;

import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.List;

/**
 * The result of a single test step: success, the error text reported by the system/server,
 * the data that was transfered and the time it was collected. Texts are never null.
 */
public class SingleTestInformation
{
	private final TestStep step;
	private final boolean sucessfull;
	/**
	 * Set when the object is built, not when the step itself ran.
	 */
	private final Date collectedAt = new Date();
	private Throwable exception;
	private String errorTextFromSystem = "";
	private String dataTransfered = "";

	public SingleTestInformation(TestStep step)
	{
		// A step recorded without any error details counts as successful.
		this(step, true);
	}

	public SingleTestInformation(TestStep step, boolean sucessfull)
	{
		this.step = step;
		this.sucessfull = sucessfull;
	}

	public SingleTestInformation(TestStep step, boolean sucessfull, Throwable exception)
	{
		this(step, sucessfull);
		this.exception = exception;
		// Throwable.toString gives the class name plus any message, so an empty text here means no
		// exception was passed.
		errorTextFromSystem = exception == null ? "" : exception.toString();
	}

	public SingleTestInformation(TestStep step, Throwable exception)
	{
		this(step, false, exception);
	}

	public SingleTestInformation(TestStep step, Throwable exception, String payload)
	{
		this(step, exception);
		dataTransfered = StringUtilsNew.ReturnStringOrNothing(payload);
	}

	/**
	 * A failed step, also when the error text is empty.
	 */
	public SingleTestInformation(TestStep step, String errorText)
	{
		this(step, false);
		errorTextFromSystem = StringUtilsNew.ReturnStringOrNothing(errorText);
	}

	public SingleTestInformation(TestStep step, String errorText, String payload)
	{
		this(step, errorText);
		dataTransfered = StringUtilsNew.ReturnStringOrNothing(payload);
	}

	public SingleTestInformation(TestStep step, List<String> errorLines)
	{
		// Lines are joined with LF. A null list gives an empty text, yet the step still counts as
		// failed.
		this(step, errorLines == null ? "" : String.join("\n", errorLines));
	}

	public SingleTestInformation(TestStep step, ResultBase result)
	{
		// Success is the inverse of haveErrorsOccured; result must not be null because it is
		// dereferenced.
		this(step, !result.haveErrorsOccured());
		errorTextFromSystem = StringUtilsNew.ReturnStringOrNothing(result.getErrorText());
	}

	public SingleTestInformation(TestStep step, ResultBase result, byte[] data)
	{
		this(step, result);
		// The bytes are decoded as UTF-8, and a null array gives an empty text.
		dataTransfered = data == null ? "" : new String(data, StandardCharsets.UTF_8);
	}

	/**
	 * Both results of the same step together: successful only if both were, texts joined.
	 */
	static SingleTestInformation merge(SingleTestInformation first, SingleTestInformation second)
	{
		// The step comes from first, and when both have an exception the one from first is kept.
		SingleTestInformation merged = new SingleTestInformation(first.step, first.sucessfull && second.sucessfull,
				first.exception != null ? first.exception : second.exception);
		merged.errorTextFromSystem = join(first.errorTextFromSystem, second.errorTextFromSystem);
		merged.dataTransfered = join(first.dataTransfered, second.dataTransfered);
		return merged;
	}

	private static String join(String first, String second)
	{
		// Example: join("a", "") gives "a" and join("a", "b") gives "a\nb", so empty parts add no
		// blank lines.
		return first.isEmpty() ? second : second.isEmpty() ? first : first + "\n" + second;
	}

	public TestStep getStep()
	{
		return step;
	}

	public boolean isSucessfull()
	{
		return sucessfull;
	}

	public Throwable getException()
	{
		return exception;
	}

	public String getErrorTextFromSystem()
	{
		return errorTextFromSystem;
	}

	public String getDataTransfered()
	{
		return dataTransfered;
	}

	public Date getCollectedAt()
	{
		return collectedAt;
	}
}
