package examples;

import id.Section;

import kotlin.reflect.KClass;

/**
 * A row of the catalog: its title, its subtitle and the example it starts.
 */
public final class ExampleItem {
    public final String title;
    public final String subtitle;
    public final KClass<? extends Section> exampleClass;

    public ExampleItem(String title, String subtitle, KClass<? extends Section> exampleClass) {
        this.title = title;
        this.subtitle = subtitle;
        this.exampleClass = exampleClass;
    }
}
