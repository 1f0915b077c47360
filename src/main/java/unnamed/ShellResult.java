/*
 * Result of running shell commands: the exit code, success when that code is 0, and the captured
 * output and error lines.
 */
package unnamed;

import java.util.List;

public class ShellResult {
    int exitCode;
    public boolean success;
    public List<String> output;
    public List<String> errors;

    ShellResult(int i) {
        exitCode = i;
        success = i == 0;
    }

    ShellResult(int i, List<String> list, List<String> list1) {
        this(i);
        output = list;
        errors = list1;
    }
}
