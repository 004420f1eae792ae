package com.weldero.dataagent.impl.dep;

import com.weldero.dataagent.api.dep.Logger;
import com.weldero.dataagent.api.dep.LoggerFactory;

import java.util.logging.LogManager;

public class JavaLoggerFactory implements LoggerFactory {
	public Logger getLogger(Class<?> source) {
		return new JavaLogger(LogManager.getLogManager().getLogger(source.getName()));
	}

	public Logger getLogger(String name) {
		return new JavaLogger(LogManager.getLogManager().getLogger(name));
	}
}
