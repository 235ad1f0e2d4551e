package com.obdezo;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class ShellUtilsTest {

    @Test(timeout = 20000)
    public void aCommandThatWritesMuchToStandardErrorStillEndsWithItsOutput() {
        ShellUtils.CommandResult result = ShellUtils.runCommand(
                "i=0; while [ $i -lt 5000 ]; do echo 'a line of error output to fill the pipe' >&2; i=$((i+1)); done; echo done", false);
        assertEquals("done\n", result.successMsg);
    }
}
