package com.talbenia.connectiontesting;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the results of the test steps in the order they were first reported.
 */
public class GeneralTestResult implements IReadableTestResult
{
	private final List<SingleTestInformation> steps = new ArrayList<SingleTestInformation>();

	public synchronized void ClearOldSteps()
	{
		steps.clear();
	}

	/**
	 * Appends the information; one without a step is only logged by its callers and is not kept.
	 */
	public synchronized void addNewTestStep(SingleTestInformation information)
	{
		if (information.getStep() != null)
			steps.add(information);
	}

	public synchronized void addAndReplaceTestStep(SingleTestInformation information)
	{
		int index = indexOf(information.getStep());
		// indexOf(null) finds a failed step, so an entry without a step must not replace it. It
		// goes to addNewTestStep, which drops it.
		if (index < 0 || information.getStep() == null)
			addNewTestStep(information);
		else
			steps.set(index, information);
	}

	public synchronized void addAndMergeTestStep(SingleTestInformation information)
	{
		int index = indexOf(information.getStep());
		if (index < 0)
			addNewTestStep(information);
		else
			steps.set(index, SingleTestInformation.merge(steps.get(index), information));
	}

	@Override
	public synchronized SingleTestInformation[] getTestStepResult()
	{
		return steps.toArray(new SingleTestInformation[0]);
	}

	@Override
	public synchronized boolean hasAnyTestStepFailed()
	{
		// indexOf(null) finds the first step that did not succeed.
		return indexOf(null) >= 0;
	}

	@Override
	public synchronized boolean indicatesThatCalDAVOrCardDAVWasIncorrectlyChosen()
	{
		// Server found and login worked, but the operations check failed. A missing check gives
		// null and does not count.
		return succeeded(TestStep.FindServer) && succeeded(TestStep.LogIn)
				&& Boolean.FALSE.equals(result(TestStep.SupportsAllTheNecessaryOperations));
	}

	private boolean succeeded(TestStep step)
	{
		return Boolean.TRUE.equals(result(step));
	}

	private Boolean result(TestStep step)
	{
		int index = indexOf(step);
		// Null when the step was never reported.
		return index < 0 ? null : steps.get(index).isSucessfull();
	}

	/**
	 * Index of the step, or with null of the first failed step; -1 if there is none.
	 */
	private int indexOf(TestStep step)
	{
		for (int i = 0; i < steps.size(); i++)
		{
			SingleTestInformation information = steps.get(i);
			if (step == null ? !information.isSucessfull() : information.getStep() == step)
				return i;
		}
		return -1;
	}
}
