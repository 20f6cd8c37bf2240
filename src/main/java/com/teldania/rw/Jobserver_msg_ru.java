/*
 * Holds Russian job server messages under the same numeric string keys as the other locale tables,
 * so the caller's key works whatever locale is picked.
 */
package com.teldania.rw;

import java.util.ListResourceBundle;

public class Jobserver_msg_ru extends ListResourceBundle {
	/**
	 * In 3014007, {0} is the wait in milliseconds (rendered here as мс) and {1} the server,
	 * matching the argument order of the other translations.
	 */
	static final Object[][] contents = {
			{"3014001", "В репозитарии {0} отсутствуют серверы заданий."},
            {"3014002", "В группе серверов {0} отсутствуют серверы задания для выполнения заданий"},
            {"3014003", "Не найден сервер заданий ({0}:{1})."},
            {"3014004", "{Усечено}"},
            {"3014005", "В группе серверов {0} отсутствуют серверы задания для планирования заданий"},
            {"3014006", "В группе серверов {0} не найдены серверы заданий"},
            {"3014007", "Ожидание в течение {0} мс для получения статуса сервера заданий: {1}"},
            {"3014008", "Получен статус сервера заданий: {0}"},
            {"3014009", "Истекло время ожидания статуса сервера заданий: {0}"},
            {"3014010", "Во время ожидания статуса сервера заданий получено прерывание: {0}"}
    };

    @Override
	public Object[][] getContents() {
		return contents;
	}

}
