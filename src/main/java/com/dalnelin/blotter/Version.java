/*
 * Builds a cached version string for the blotter. It reads the first two lines, version and date,
 * of a blotter-version.txt found as a class path resource or inside a blotter jar, then appends
 * the JVM version. getVersionString returns null until determineVersionString has run once. The
 * same jar-scanning approach prints the version of other class path jars that carry a given entry.
 * Helpers also format dotted version numbers and describe the host's OS and IP addresses.
 */
package com.dalnelin.blotter;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.StringTokenizer;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class Version {

	private static String versionStr_ = null;

	public static String getVersionString() {
		return versionStr_;
	}

	/**
	 * Opens each class path file that exists as a zip and prints the first two lines of any entry
	 * named version_file_name. appia.jar and appia_*.jar are skipped. A file that cannot be read
	 * is skipped without output, and the scan moves on.
	 */
	public static void displayAuxJarsVersionInfo(String version_file_name) {

		String cp = System.getProperty("java.class.path");

		StringTokenizer tok = new StringTokenizer(cp, File.pathSeparator);

		while (tok.hasMoreTokens()) {
			File f = new File(tok.nextToken());
			if (((f.exists()) && (f.isFile())) == false)
				continue;
			String fileName = f.getName().toLowerCase();
			if ((fileName.equals("appia.jar")) || (fileName.startsWith("appia_")) && (fileName.endsWith(".jar"))) {
				continue;
			}
			try (ZipInputStream zis = new ZipInputStream(new FileInputStream(f))) {
				if (zis != null) {
					while (zis.available() > 0) {
						ZipEntry ze = zis.getNextEntry();
						if (ze == null)
							break;
						if (ze.getName().equals(version_file_name)) {
							BufferedReader br = new BufferedReader(new InputStreamReader(zis));
							String version = br.readLine();
							String date = br.readLine();
							String appiaVersion = convertVersion(version) + " - " + date;
							System.out.println("INFO: " + f.getName() + " compiled with Appia version " + appiaVersion);
						}
					}
				}
			} catch (FileNotFoundException e) {
			} catch (IOException e) {
			}
		}

	}

	/**
	 * Runs at most once, since the early return keeps the first result for later calls.
	 */
	public static void determineVersionString()
			throws IOException {
		if (versionStr_ != null) {
			return;
		}

		// The file sits at the class path root. When it is absent, blotter jars on the class path
		// are searched.
		InputStream is = Version.class.getResourceAsStream("/blotter-version.txt");

		if (is == null) {
			String cp = System.getProperty("java.class.path");

			StringTokenizer tok = new StringTokenizer(cp, File.pathSeparator);

			while (tok.hasMoreTokens()) {
				File f = new File(tok.nextToken());
				if (((f.exists()) && (f.isFile())) == false)
					continue;
				String fileName = f.getName().toLowerCase();
				if ((fileName.equals("blotter.jar")) || (fileName.startsWith("blotter_")) && (fileName.endsWith(".jar"))) {
					// The break below only ends this jar's entry loop. Later matching jars on the
					// class path are still scanned, and a later match replaces the value.
					try (ZipInputStream zis = new ZipInputStream(new FileInputStream(f))) {
					if (zis != null) {
						while (zis.available() > 0) {
							ZipEntry ze = zis.getNextEntry();
							if ((ze == null) || (!ze.getName().equals("blotter-version.txt")))
								continue;
							BufferedReader br = new BufferedReader(new InputStreamReader(zis));
							String version = br.readLine();
							String date = br.readLine();
							versionStr_ = convertVersion(version) + " - " + date;
							break;
						}
					}
					}
				}
			}
			// Used when no resource and no matching jar entry supplied a version.
			if (versionStr_ == null)
				versionStr_ = "built from local build directory";
		} else {
			BufferedReader br = new BufferedReader(new InputStreamReader(is));
			String version = br.readLine();
			String date = br.readLine();
			br.close();
			versionStr_ = convertVersion(version) + " - " + date;
		}
		
		String jvm = figureOutJVMVersion();
		// An empty JVM result from figureOutJVMVersion leaves the suffix off.
		if(jvm.length() > 0)
			versionStr_ += " / JVM: " + jvm;
		
	}

	public static final String convertVersion(String version) {
		StringTokenizer st = new StringTokenizer(version, ".");

		StringBuffer sb = new StringBuffer();
		int tokenCount = st.countTokens();
		if ((tokenCount < 3) || (tokenCount > 5)) {
			return version;
		}

		sb.append(st.nextToken());
		sb.append('.');
		sb.append(st.nextToken());
		sb.append('.');
		sb.append(st.nextToken());
		String build = "0";
		String rev = "0";
		if (st.hasMoreTokens()) {
			build = st.nextToken();
			sb.append(" build ");
			sb.append(build);
			if (st.hasMoreTokens()) {
			    rev = st.nextToken();
			    sb.append(" rev ");
			    sb.append(rev);
			}
		}
		return sb.toString();
	}

	/**
	 * Produces "arch/os/addr1,addr2". If the local host name cannot be resolved, the message
	 * follows the trailing slash instead.
	 */
	public static String getHostEnvInfo() {
		StringBuffer sb = new StringBuffer();
		String arch = System.getProperty("os.arch");
		String name = System.getProperty("os.name");
		sb.append(arch).append("/").append(name).append("/");
		try {
			InetAddress[] addresses = InetAddress.getAllByName(InetAddress.getLocalHost().getHostName());
			for (int i = 0; i < addresses.length; i++) {
				if (i > 0)
					sb.append(",");
				sb.append(addresses[i].getHostAddress());
			}
		} catch (UnknownHostException e) {
			sb.append("Unable to get Host IP addresses");
		}
		return sb.toString();
	}
	
	/**
	 * Tries three system properties in turn and returns the first one that is set, or "" when none
	 * are.
	 */
	private static String figureOutJVMVersion(){
		String o = System.getProperty("java.fullversion");
		if(o != null)
			return o;
		
		o = System.getProperty("java.vm.version");
		
		if(o != null)
			return o;
		
		o = System.getProperty("java.version");
		if(o != null)
			return o;
		
		return "";
	}

	/**
	 * Prints the conversion of a sample version and then runs the determination. The determined
	 * string itself is not printed.
	 */
	public static void main(String[] args) {

		String version = "2.0.0.2";

		String outVersion = convertVersion(version);

		System.out.println("version: " + version + " converted: " + outVersion + " JVM: " + figureOutJVMVersion());
		System.out.println("Determine:  ");
		try {
			determineVersionString();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
