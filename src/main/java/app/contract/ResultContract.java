package app.contract;

import androidx.activity.result.contract.ActivityResultContract;

/** A contract that makes the intent for an input and reads the result of the started activity. */
public abstract class ResultContract<I, O> extends ActivityResultContract<I, O>
{
}
