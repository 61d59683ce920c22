/*
 * Declares how a loader reports the class of its data.
 */
package unnamed;

/**
 * Names the class of the data a loader produces.
 */
public interface DataClassProvider {
    Class getDataClass();
}
