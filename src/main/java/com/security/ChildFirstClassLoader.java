/*
 * Loads classes and resources child-first, trying this loader's own URLs before the parent.
 * loadClass reuses an already-defined class, else defines it from the URLs, and only on
 * ClassNotFoundException falls back to the standard parent-first lookup. Resource lookups follow
 * the same order. Native library lookup and assertion settings also reach the parent.
 */
package com.security;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Enumeration;
import java.util.Vector;

import lombok.SneakyThrows;

public class ChildFirstClassLoader extends URLClassLoader {

	public ChildFirstClassLoader(URL[] urls, ClassLoader parent) {
		super(urls, parent);
	}

	@Override
	public Class<?> loadClass(String loadClassName) {
		return loadClass(loadClassName, false);
	}

	@SneakyThrows
	@Override
	public synchronized Class<?> loadClass(String loadClassName, boolean flag) {
		Class<?> l_objClass;
		// A class already defined here is returned directly, since defining the same name twice in
		// one loader throws LinkageError.
		if ((l_objClass = this.findLoadedClass(loadClassName)) == null) {
			try {
				l_objClass = this.findClass(loadClassName);
			} catch (ClassNotFoundException classNotFoundException) {
				// Only classes missing from this loader's URLs reach the inherited parent-first
				// search.
				l_objClass = super.loadClass(loadClassName, flag);
			}
		}

		if (flag) {
			this.resolveClass(l_objClass);
		}

		return l_objClass;
	}

	@Override
	public URL getResource(String name) {
		URL l_objUrl;
		
		// findResource searches only this loader's URLs, and super.getResource then consults the
		// parent.
		if ((l_objUrl = this.findResource(name)) == null) {
			l_objUrl = super.getResource(name);
		}
		
		return l_objUrl;
	}

	@Override
	public InputStream getResourceAsStream(String name) {
		InputStream l_objInputStream;
		
		if ((l_objInputStream = this.openResourceStream(name)) == null) {
			l_objInputStream = super.getResourceAsStream(name);
		}
		
		return l_objInputStream;
	}

	private InputStream openResourceStream(String name) {
		URL l_objUrl;

		try {
			// Uses the overridden getResource, so the stream keeps child-first order; an
			// IOException gives null and the caller falls back.
			l_objUrl = this.getResource(name);
			return (l_objUrl != null) ? l_objUrl.openStream() : null;
		} catch (IOException ioException) {
			return null;
		}
	}

	@SneakyThrows
	@Override
	public Enumeration<URL> getResources(String name) {
		Vector<URL> selectedElements;
		Enumeration<URL> foundElements;

		selectedElements = new Vector<URL>();
		foundElements = findResources(name);

		while (foundElements.hasMoreElements()) {
			selectedElements.add(foundElements.nextElement());
		}

		// Own matches come first, and the inherited lookup may list them again, since nothing
		// removes duplicates.
		foundElements = super.getResources(name);
		while (foundElements.hasMoreElements()) {
			selectedElements.add(foundElements.nextElement());
		}
		
		return selectedElements.elements();
	}

	@SuppressWarnings("unchecked")
	@Override
	public String findLibrary(String libname) {
		String l_stReturnValue;
		
		l_stReturnValue = super.findLibrary(libname);
		if (l_stReturnValue == null) {
			try {
				// getMethod sees only public methods, so this works only if the parent's class
				// exposes a public findLibrary; any failure leaves null.
				Method method = this.getParent().getClass().getMethod("findLibrary", String.class);
				l_stReturnValue = (String) method.invoke(this.getParent(), libname);
			} catch (Exception e) {
			}
		}
		
		return l_stReturnValue;
	}

	@Override
	public void clearAssertionStatus() {
		super.clearAssertionStatus();
		// Each assertion setting applies to both this loader and its parent.
		this.getParent().clearAssertionStatus();
	}

	@Override
	public void setDefaultAssertionStatus(boolean enabled) {
		super.setDefaultAssertionStatus(enabled);
		this.getParent().setDefaultAssertionStatus(enabled);
	}

	@Override
	public void setPackageAssertionStatus(String packageName, boolean enabled) {
		super.setPackageAssertionStatus(packageName, enabled);
		this.getParent().setPackageAssertionStatus(packageName, enabled);
	}

}
