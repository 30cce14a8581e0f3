package de.braroria.ilabcommon.models.annotationen;

/**
 * Annotation with two boolean switches that both default to true; applyToMembers only matters
 * while exclude stays true.
 */
public @interface Obfuscation {

    /**
     * if true, the annotated name should be excluded from code obfuscation;
     * defaults to true
     *
     * @return exclude
     */
    boolean exclude() default true;

    /**
     * if true, auto-generated members (ex. anonymous classes, synthetic members) will
     * also be excluded from code obfuscation; not used if exclude () is false;
     * defaults to true
     *
     * @return applyToMembers
     */
    boolean applyToMembers() default true;
}
