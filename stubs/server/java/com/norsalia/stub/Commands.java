// Stands in for the backend's command table: every command class of the stand-in server registers here.
package com.norsalia.stub;

final class Commands {
    interface Registrar {
        void register(StubServer s);
    }

    private Commands() {
    }

    /** One line per command class: {@code XxxCommands::register,}. */
    static final Registrar[] ALL = {
            CoreCommands::register,
            RecycleCommands::register,
            TakeawayOrderCommands::register,
            YouxuanCommands::register,
            YouxuanDetailCommands::register,
            YouxuanOrderCommands::register,
            YouxuanOrderListCommands::register,
            YxDispatchCommands::register,
            TbkCommands::register,
            HotListCommands::register,
            MemberCommands::register,
            ReviewEditCommands::register,
    };
}
