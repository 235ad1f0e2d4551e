package com.obdezo;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;

public final class ShellUtils {

	/**
	 * 在 sh(isRoot 时 su) 里执行命令, 退出码为 0 时 successMsg 是命令的标准输出
	 */
	public static CommandResult runCommand(String command, boolean isRoot) {
		Process process = null;
		DataOutputStream os = null;
		BufferedReader reader = null;
		String successMsg = null;
		try {
			process = Runtime.getRuntime().exec(isRoot ? "su" : "sh");
			os = new DataOutputStream(process.getOutputStream());
			// 不读标准错误, 丢弃它以免管道写满后命令阻塞
			os.writeBytes("exec 2>/dev/null\n");
			os.write(command.getBytes());
			os.writeBytes("\nexit\n");
			os.flush();
			reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
			StringBuilder output = new StringBuilder();
			String line;
			while ((line = reader.readLine()) != null) {
				output.append(line).append('\n');
			}
			if (process.waitFor() == 0) {
				successMsg = output.toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			IoUtils.closeQuietly(os);
			IoUtils.closeQuietly(reader);
			if (process != null) {
				process.destroy();
			}
		}
		return new CommandResult(successMsg);
	}

	public static class CommandResult {
		public final String successMsg;

		CommandResult(String successMsg) {
			this.successMsg = successMsg;
		}
	}
}
