/*
 * Russian texts for the shared numeric message keys, selected by the _ru suffix;
 * ListResourceBundle reads them once through getContents and then answers lookups by key.
 */
package com.teldania.util;

import java.util.ListResourceBundle;

public class util_msg_ru extends ListResourceBundle {
    /**
     * Key 3011010 uses backslash-escaped double quotes, which Java turns into plain quote
     * characters and MessageFormat prints literally, while 3011011 to 3011014 keep doubled
     * apostrophes that print as one; the leading space in 3011018 is part of the text.
     */
    static final Object[][] contents = {
            {"3011001","Веб-сервер будет запущен в классическом режиме."},
            {"3011002","Запуск веб-сервера."},
            {"3011003","Загрузка библиотеки обработчика."},
            {"3011004","Библиотека обработчика успешно загружена."},
            {"3011005","Ошибка при загрузке обработчика: {0} "},
            {"3011006","Функция обработчика управления добавлена успешно."},
            {"3011007","Ошибка при добавлении функции обработчика: {0}"},
            {"3011008","(Код статуса PixelGrabber {0}) Не удалось захватить изображение: {1} "},
            {"3011009","Слишком много цветов."},
            {"3011010","Ресурс \"{0}\" недоступен"},
            {"3011011","Недопустимый порт ''{0}''"},
            {"3011012","Недопустимые имя компьютера и порт ''{0}''"},
            {"3011013","Адресат ''{0}'' не найден."},
            {"3011014","Элемент ''{0}'' не найден."},
            {"3011015","добавление узла {0}..."},
            {"3011016","ожидание..."},
            {"3011017","Отказано в доступе к приложению Data Services."},
            {"3011018"," Не найдена корневая папка {0}."}
    };
    /**
     * Every row must be a two-element key/value pair, which ListResourceBundle expects when
     * loading.
     */
    @Override
    public Object[][] getContents() {
        return contents;
    }
}
