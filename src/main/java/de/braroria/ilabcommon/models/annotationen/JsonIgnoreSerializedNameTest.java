package de.braroria.ilabcommon.models.annotationen;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * definiert das Model auf dessen Attributen die Überprüfungen der JSON
 * Annotationen im Test
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface JsonIgnoreSerializedNameTest {

}
