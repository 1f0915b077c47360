package com.norbelor.launcher.util.runningapp;

/**
 * One row of "ps -p -P -x -c" output: user, pid, parent pid and, last, the process name.
 */
public class PsProcess {
	public final String user;
	public final int pid;
	public final int ppid;
	public final String name;

	public PsProcess(String line) {
		String[] fields = line.trim().split("\\s+");
		user = fields[0];
		pid = Integer.parseInt(fields[1]);
		ppid = Integer.parseInt(fields[2]);
		name = fields[fields.length - 1];
	}
}
