/*
 * Describes an entry of a TypeDef by a key, used for lookup there, and a name.
 */
package param;

public interface TypeDefElement {
	String getKey();

	String getName();
}
