/*
 * Lists the fully qualified class names in a package, searching every classpath root the context
 * class loader reports. Directory roots are walked on disk and jar roots are read entry by entry.
 * Both feed one HashSet, so a package that appears in several roots yields each name only once.
 * Roots using any other URL protocol are skipped.
 */
package cq.web.utils;

import cq.web.servlet.exception.WebException;

import java.io.File;
import java.io.IOException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

public class ClassUtils {
	
	private static final String CLASS_SUFFIX = ".class";
	
	/**
	 * 获取包下所有类的全限定名，包括类路径中的目录和jar文件
	 * @param packageName 包名
	 * @param childPackage 是否包含子包
	 */
	public static Set<String> getClassName(String packageName, boolean childPackage) {
		Set<String> classNames = new HashSet<>();
		String path = packageName.replace('.', '/');
		try {
			// getResources returns every root that holds this path, and not only the first.
			Enumeration<URL> urls = Thread.currentThread().getContextClassLoader().getResources(path);
			while (urls.hasMoreElements()) {
				URL url = urls.nextElement();
				if ("file".equals(url.getProtocol())) {
					addDirClassName(new File(url.toURI()), packageName, childPackage, classNames);
				} else if ("jar".equals(url.getProtocol())) {
					addJarClassName(((JarURLConnection) url.openConnection()).getJarFile(), path, childPackage, classNames);
				}
			}
		} catch (IOException | URISyntaxException e) {
			// IO and URI errors leave as an unchecked WebException.
			throw new WebException(e);
		}
		return classNames;
	}
	
	private static void addDirClassName(File dir, String packageName, boolean childPackage, Set<String> classNames) {
		File[] files = dir.listFiles();
		// listFiles returns null for a path that is not a directory or cannot be read, and such a
		// path then adds nothing.
		if (files == null) return;
		for (File file : files) {
			String name = file.getName();
			if (file.isDirectory()) {
				// Recursion happens only when childPackage is true, so passing true onward keeps
				// that choice.
				if (childPackage) addDirClassName(file, packageName + "." + name, true, classNames);
			} else if (name.endsWith(CLASS_SUFFIX)) {
				// Nested classes keep their binary name: Outer$Inner.class becomes
				// pkg.Outer$Inner.
				classNames.add(packageName + "." + name.substring(0, name.length() - CLASS_SUFFIX.length()));
			}
		}
	}
	
	private static void addJarClassName(JarFile jar, String path, boolean childPackage, Set<String> classNames) {
		Enumeration<JarEntry> entries = jar.entries();
		while (entries.hasMoreElements()) {
			String name = entries.nextElement().getName();
			// The trailing "/" keeps path cq/web from also matching cq/webx.
			if (name.startsWith(path + "/") && name.endsWith(CLASS_SUFFIX)
					&& (childPackage || name.indexOf('/', path.length() + 1) < 0)) {
				classNames.add(name.substring(0, name.length() - CLASS_SUFFIX.length()).replace('/', '.'));
			}
		}
	}
}
