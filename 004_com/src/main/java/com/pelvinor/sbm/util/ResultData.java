package com.pelvinor.sbm.util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * ResultData is a wrapper which may hold a return value, a List of errors and
 * the error context
 */
public class ResultData<T> implements Serializable
{

	private static final long serialVersionUID = 743442232377304799L;
	private static final String CTX_PREFIX = "ctx:";

	// contains true if the given function was executed without any error
	private boolean success = true;

	// context of the error
	private Object errorContext;

	// error object describing what error occurred
	private final List<Throwable> error = new ArrayList<Throwable>();
	
	// message list, meant to be shown as gracefully as possible
	private final List<String> gracefulMessages = new ArrayList<String>();

	// value returned by the given function
	private T returnValue;
	
	// map to hold all exceptions occurred along with the operation up till 
	// a fatal failure
	private final Map<String, Object> executionTrace = new LinkedHashMap<String, Object> ();
	
	/**
	 * Keeps every entry under the key as given, in insertion order, while executionTrace holds one
	 * value per key and renames repeats.
	 */
	private final Map<String, List<Object>> orderedTrace = new LinkedHashMap<>();

	/**
	 * One counter serves both generated "ctx:N" keys and duplicate suffixes, so its numbers climb
	 * across both uses.
	 */
	private int counter = 1;
	
	private boolean printMessage = false;

	/**
	 * Creates an empty ResultData
	 */
	public ResultData()
	{
	}

	/**
	 * Creates a ResultData with a return value and an error
	 *
	 * @param retValue the value returned after running
	 * @param err error caught during function execution
	 * @param errCtx context of the error
	 */
	public ResultData(T retValue, Throwable err, Object errCtx)
	{
		returnValue = retValue;
		errorContext = errCtx;
		// Only a non-null error marks the result as failed.
		if (err != null)
		{
			error.add(err);
			success = false;
		}
	}

	/**
	 * Sets the given return value of an object
	 *
	 * @param retObj the value returned after running an object
	 * @param success true if the operation was successful, otherwise false
	 */
	public void setReturnValue(T retObj, boolean success)
	{
		// Overrides the success flag without touching recorded errors.
		this.returnValue = retObj;
		this.success = success;
	}

	/**
	 * Sets the given return value of an object
	 *
	 * @param retObj the value returned after running an object
	 */
	public void setReturnValue(T retObj)
	{
		this.returnValue = retObj;
	}

	/**
	 * Gets the return value
	 *
	 * @return Object the returned object
	 */
	public T getReturnValue()
	{
		return returnValue;
	}

	/**
	 * sets an error in a List
	 *
	 * @param  th
	 */
	public void setError(Throwable th)
	{
		// Any call, even with null, marks the result as failed.
		success = false;
		error.add(th);

	}

	/**
	 * Returns the 0th error of the List if it is not empty, otherwise it returns null.
	 *
	 * @return     the 0th error of the List if it is not empty
	 */
	public Throwable getError()
	{
		if (!error.isEmpty())
		{
			return error.get(0);
		}
		else
		{
			return null;
		}

	}
	
	/**
	 * Returns all the errors stored into this {@link List}.
	 *
	 * @return     the {@link List} of errors
	 */
	public List<Throwable> getAllErrors()
	{
		// Returns the internal list, so changes made by the caller affect this object.
		return error;
	}

	/**
	 * Sets the context where the error occurred
	 *
	 * @param errCtx context where the error occurred
	 */
	public void setErrorContext(Object errCtx)
	{
		errorContext = errCtx;
	}

	/**
	 * Gets the context where the error occurred
	 *
	 * @return Object an error context
	 */
	public Object getErrorContext()
	{
		return errorContext;
	}

	/**
	 * Returns true if there is an error otherwise it returns false
	 *
	 * @return boolean true if there is an error otherwise it returns false
	 */
	public boolean hasError()
	{
		if (!error.isEmpty())
		{
			return true;
		}
		else
		{
			return false;
		}

	}

	/**
	 * Returns true the same for success, false otherwise
	 *
	 * @return boolean true if success otherwise false
	 */
	public boolean isSuccessful()
	{
		return success;
	}
	
	/**
	 * This adds an exception or an error to the execution trace with the error context.
	 * In case the ctx key is a null or blank string, self-generated "ctx:N" where 'N' is
	 * counted integer. 
	 * <p>
	 * in case the context id already exist the id with 'N' appended is used. 'N' is
	 * calculated above.
	 * @param context the error context string key or generated one
	 * @param th the exception or error
	 * 
	 */
	public void addFailureToTrace(String context, Throwable th)
	{
		// With counter at 1, adding "save" twice gives orderedTrace save=[e1, e2] but
		// executionTrace save=e1 and save1=e2, and leaves errorContext as "save1".
		List<Object> msgTrace = null;
		if(context == null || context.trim().length() == 0)
		{
			context = CTX_PREFIX + Integer.toString(counter++);
		}
		if(orderedTrace.containsKey(context))
		{
			msgTrace = orderedTrace.get(context);
			msgTrace.add(th);
		}
		else
		{
			msgTrace = new ArrayList<Object> ();
			msgTrace.add(th);
			orderedTrace.put(context, msgTrace);
		}
		// Renaming happens after orderedTrace is updated, so orderedTrace keeps the caller's key.
		if(executionTrace.containsKey(context))
		{
			context = context + Integer.toString(counter++);
		}
		success = false;
		errorContext = context;
		error.add(th);
		executionTrace.put(context, th);
		if(printMessage)
			LoggerUtil.logSOP("    " + th.getMessage());
	}
	
	/**
	 * This adds an {@link List} of exceptions or errors to the execution trace with 
	 * the error context. In case the ctx key is a null or blank string, self-generated 
	 * "ctx:N" where 'N' is counted integer.
	 * <p>
	 * in case the context id already exist the id with 'N' appended is used. 'N' is
	 * calculated above.
	 * @param context the error context string key or generated one
	 * @param th the {@link List} of exceptions or error
	 * 
	 */
	public void addFailureToTrace(String context, List<Throwable> th)
	{
		// Same key rules as the single-error form, but executionTrace stores the whole list as one
		// value, which getFailureContext skips because it is not a Throwable.
		List<Object> msgTrace = null;
		if(context == null || context.trim().length() == 0)
		{
			context = CTX_PREFIX + Integer.toString(counter++);
		}
		if(orderedTrace.containsKey(context))
		{
			msgTrace = orderedTrace.get(context);
			msgTrace.addAll(th);
		}
		else
		{
			msgTrace = new ArrayList<Object> ();
			msgTrace.addAll(th);
			orderedTrace.put(context, msgTrace);
		}
		if(executionTrace.containsKey(context))
		{
			context = context + Integer.toString(counter++);
		}
		success = false;
		errorContext = context;
		error.addAll(th);
		executionTrace.put(context, th);
		if(printMessage)
		{
			for(Throwable throwable : th)
				LoggerUtil.logSOP("    " + throwable.getMessage());
		}
	}
	
	
	
	/**This adds a value to the execution trace under the given key.
	 * In case the key is a null or blank string, self-generated "ctx:N" where 'N' is
	 * counted integer. 
	 * <p>
	 * in case the key already exist the key with 'N' appended is used. 'N' is
	 * calculated above.
	 * @param key the string key or generated one 
	 * @param value the result description if any.
	 */
	public void addToTrace(String key, Object value)
	{
		
		// Does not change success or the error list. A List value is spread into orderedTrace but
		// stored whole in executionTrace; a null value on a new key leaves an empty list.
		List<Object> msgTrace = null;
		if(key == null || key.trim().length() == 0)
		{
			key = CTX_PREFIX + Integer.toString(counter++);
		}
		if(orderedTrace.containsKey(key))
		{
			msgTrace = orderedTrace.get(key);
			if(value instanceof List<?>)
			{
				msgTrace.addAll((List)value);
				// Prints every entry under the key, including earlier ones, not just the values
				// added now.
				if(printMessage)
				{
					for(Object traceObj : msgTrace)
						LoggerUtil.logSOP("    " + traceObj.toString());
				}
			}
			else
			{
				msgTrace.add(value);
				if(printMessage && value != null)
					LoggerUtil.logSOP("    " + value.toString());
			}
		}
		else
		{
			msgTrace = new ArrayList<Object> ();
			if(value instanceof List<?>)
			{
				msgTrace.addAll((List)value);
			}
			else if(value != null)
			{
				msgTrace.add(value);
				if(printMessage)
					LoggerUtil.logSOP("    " + value.toString());
			}
			orderedTrace.put(key, msgTrace);
		}
		if(executionTrace.containsKey(key))
		{
			key = key + Integer.toString(counter++);
		}
		executionTrace.put(key, value);
		return;
	}
	
	
	/*
	 * @return an exception whose message is formed from the error trace, 
	 * 			expected to be ultimately communicated to the end user; 
	 * 			null if the operation was successful
	 */
	public RuntimeException getConsolidatedError()
	{
		if(isSuccessful())
			return null;
			
		// Each non-null error adds one message line, and the last non-null one becomes the cause.
		// If failure was set without any errors, the brackets stay empty and the cause is null.
		StringBuilder sb = new StringBuilder();
		Throwable lastErr = null;
		sb.append(System.getProperty("line.separator"));
		sb.append("Error occured performing the operation : [");
		for(Throwable th : error)
		{
			if(th != null)
			{
				sb.append(System.getProperty("line.separator"));
				sb.append(th.getMessage());
				lastErr = th;
			}
		}
		sb.append("]");
		sb.append(System.getProperty("line.separator"));
		sb.append("Please see the server log for details.");
		return new RuntimeException(sb.toString(), lastErr);
	}
	
	/**
	 * Returns a formatted {@link RuntimeException} with all the graceful
	 * error messages of this {@link ResultData}.
	 * 
	 * @return {@link RuntimeException} instance
	 */
	public RuntimeException getExceptionWithConsolidatedGracefulMessages()
	{
		// Unlike getConsolidatedError this never returns null, and it attaches no cause.
		if(isSuccessful())
			return new RuntimeException("No error occurred! This Exception should not have been thrown.");
		
		StringBuilder sb = new StringBuilder();
		sb.append(System.getProperty("line.separator"));
		for(String gracefulMessage : gracefulMessages)
		{
			sb.append(System.getProperty("line.separator"));
			sb.append(gracefulMessage);
		}
		sb.append(System.getProperty("line.separator"));
		sb.append("Please see the server log for details.");
		return new RuntimeException(sb.toString());
	}
	
	public void addGracefulMessage(String message)
	{
		// Null and "" are dropped; whitespace-only messages are kept.
		if(StringUtils.isEmpty(message))
			return;
		 
		gracefulMessages.add(message);
	}
	
	/**
	 * Returns the live map, so changes made by the caller affect this object.
	 */
	public Map<String, Object> getTrace()
	{
		return executionTrace;
	}
	
	public Map<String, List<Object>> getOrderedTrace()
	{
		return orderedTrace;
	}
	
	
	public void setPrintMessage(boolean printMessage )
	{
		this.printMessage = printMessage;
	}
	
	public boolean isPrintMessage()
	{
		return printMessage;
	
	}
	
	/**
	 * Reports only Throwable values, preferring the cause's message over the exception's own. The
	 * result is a HashMap, so trace order is not kept.
	 */
	public Map<String, String> getFailureContext()
	{
		Map<String, String> failureCtx = new HashMap<String, String>();
		if (executionTrace == null || executionTrace.isEmpty())
			return failureCtx;
		
		Object th = null;
		Throwable cause = null;
		for (Map.Entry<String, Object> entry : executionTrace.entrySet())
		{
			th = entry.getValue();
			if (!(th instanceof Throwable))
			{
				continue;
			}

			cause = ((Throwable)th).getCause();
			if (cause != null)
				failureCtx.put(entry.getKey(), cause.getMessage());
			else
				failureCtx.put(entry.getKey(), ((Throwable)th).getMessage());
		}
		return failureCtx;
	}
}
