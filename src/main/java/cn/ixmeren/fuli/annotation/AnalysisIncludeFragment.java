/*
 * Empty marker annotation, applicable to types only and retained at runtime for reflective checks.
 */
package cn.ixmeren.fuli.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface AnalysisIncludeFragment {}
