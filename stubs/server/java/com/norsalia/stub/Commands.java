// Stands in for the backend's command table: every command class of the stand-in server registers here.
package com.norsalia.stub;

import java.util.function.Consumer;

final class Commands {
    private Commands() {
    }

    /** One line per command class: {@code XxxCommands::register,}. */
    @SuppressWarnings("unchecked")
    static final Consumer<StubServer>[] ALL = new Consumer[]{
            (Consumer<StubServer>) CoreCommands::register,
            (Consumer<StubServer>) TbkCommands::register,
    };
}
