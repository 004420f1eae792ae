/*
 * Checks that named loggers from LoggerFactory write through the backend registered with
 * DataAgentDependencies before initDependencies runs. '{}' patterns are rendered and levels mapped
 * by that backend's adapter.
 */
package com.weldero.dataagent.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.weldero.dataagent.api.dep.DataAgentDependencies;
import com.weldero.dataagent.api.dep.DefaultLoggerFactory;
import com.weldero.dataagent.delegate.log.slf4j.LoggerFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.spi.LoggingEvent;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class LoggingTest {
	private final List<String> messages = new ArrayList<>();

	@AfterEach
	void clearDependencies() {
		// The dependencies are a shared singleton, so a backend registered here would otherwise
		// stay in place for later tests.
		DataAgentDependencies.getInstance().getDependencies().clear();
	}

	@Test
	void delegateLogsFormattedThroughChosenBackend() {
		java.util.logging.Logger julLogger = java.util.logging.Logger.getLogger("test.jul");
		julLogger.addHandler(new Handler() {
			public void publish(LogRecord record) {
				messages.add(record.getLevel() + " " + record.getMessage());
			}

			public void flush() {
			}

			public void close() {
			}
		});
		DataAgentDependencies.getInstance().register(DefaultLoggerFactory.JAVA);
		new DataAgentFactoryImpl().initDependencies();
		// The JAVA adapter maps warn to Level.WARNING and renders '{} of {}' with 1 and 2, so the
		// handler sees 'WARNING 1 of 2'.
		LoggerFactory.getLogger("test.jul").warn("{} of {}", 1, 2);

		org.apache.log4j.Logger.getLogger("test.log4j").addAppender(new AppenderSkeleton() {
			protected void append(LoggingEvent event) {
				messages.add(event.getLevel() + " " + event.getRenderedMessage());
			}

			public boolean requiresLayout() {
				return false;
			}

			public void close() {
			}
		});
		DataAgentDependencies.getInstance().register(DefaultLoggerFactory.LOG4J);
		new DataAgentFactoryImpl().initDependencies();
		// log4j prints the level as INFO, and the appender reads the rendered message 'hello
		// log4j'.
		LoggerFactory.getLogger("test.log4j").info("hello {}", "log4j");

		assertEquals(List.of("WARNING 1 of 2", "INFO hello log4j"), messages);
	}
}
