/*
 * Declares a flow that is also a collector and whose value can be set directly.
 */
package flow;

public interface MutableStateFlow<T> extends Flow, FlowCollector {

    void setValue(T t);
}
