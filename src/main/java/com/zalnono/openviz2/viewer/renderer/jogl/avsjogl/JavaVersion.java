package com.zalnono.openviz2.viewer.renderer.jogl.avsjogl;

/**
 * An internal class to encapsulate the version of Java.
 * It parses "java.version" for version information in the form
 * "major"."minor", and obtains those values in getVersion.
 *
 */
public class JavaVersion {
    private int major;
    private int minor;

/**
 * JavaVersion constructor.
 */
public JavaVersion(int theMajor, int theMinor) {
	major = theMajor;
	minor = theMinor;
}
	
/**
 * Static factory to get the Java version from
 * the jvm and return a JavaVersion.
 * The values of major and minor are obtained from
 * looking at the "java.version" property, which
 * is of the form major.minor.something. ("something"
 * is ignored). Falls back to 1.2 if the property
 * cannot be parsed.
 */
public static JavaVersion getVersion() {
	
	String version = System.getProperty("java.version");
	// A property with no dot, or one starting with a dot, falls back to 1.2; for example "9" gives
	// 1.2.
	int start = version.indexOf(".");
	if (start <= 0)
	    return new JavaVersion(1, 2);
	int end = version.indexOf(".", start+1);
	// A second dot is required: "1.8.0" gives 1.8, while "1.8" or "17" fall back to 1.2.
	if (end <= start+1)
		return new JavaVersion(1, 2);
	String sub1 = version.substring(0, start);
	String sub2 = version.substring(start+1, end);
	int maj = 1;
	int min = 2;
	// If only the minor part fails to parse, the parsed major is kept with minor 2; for example
	// "11.x.1" gives 11.2.
	try {
		maj = Integer.decode(sub1).intValue();
		min = Integer.decode(sub2).intValue();
	}
	catch (Exception e) {
	}
	
	return (new JavaVersion(maj, min));	
} // end getVersion
	
/**
 * Returns true if this version is less than theVersion. 
 */
public boolean lessThan(JavaVersion theVersion) {
	// Major is compared first, so 1.9 is less than 2.0. Equal versions are not less.
	if (major < theVersion.major) return true;
	if ( (major == theVersion.major) && (minor < theVersion.minor))
		return true;

	return false;
}

/**
 *
 * Returns a string "major.minor" describing the version.
 */
public String toString()
{
	return (new StringBuffer().append(major).append(".").append(minor).toString());
}

} // end class JavaVersion
