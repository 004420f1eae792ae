package com.weldero.dataagent.api;

import com.weldero.dataagent.api.schema.Event;
import com.weldero.dataagent.api.schema.EventType;

import java.io.Closeable;
import java.util.Date;

/**
 * The main entry point. Allows one to collect data events.
 */
public interface DataAgent extends Closeable {

	/**
	 * Method for collecting data events.
	 *
	 * @param timestamp
	 *            The timestamp when the event occurred.
	 * @param eventType
	 *            The type of the event.
	 * @param theEvent
	 *            The actual event.
	 */
	void collect(Date timestamp, Enum<? extends EventType> eventType, Event theEvent);

	/**
	 * Convenience method for collecting data events.
	 *
	 * @param theEvent
	 *            The actual event.
	 */
	void collect(Event theEvent);

	/**
	 * Closes the data agent.
	 */
	@Override
	public void close();

}
