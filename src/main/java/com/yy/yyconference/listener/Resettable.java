/*
 * Contract for models and singletons that clear their state back to defaults so they can be
 * reused.
 */
package com.yy.yyconference.listener;

/**
 * Model that can be reset and reused
 */
public interface Resettable {
	void reset();
}
