package com.telrano.db;

/**
 * Holds fixed SQL text as static constants and has no state of its own. Each element of
 * INSERT_PROVINCE is one complete statement ending in a semicolon, so the elements are meant to be
 * executed one by one rather than joined into a single statement. Every row sets id explicitly,
 * and id equals the array index plus one: index 0 is id 1 and index 30 is id 31. A new row needs
 * to keep that numbering without repeating an id. provinceID is written as a quoted six-digit
 * string ending in 0000, such as '110000', and version always starts at 0.
 */
public class Sql {

    // SQL statements that insert the province rows into the hat_province table.
    public static final String[] INSERT_PROVINCE = {
            "INSERT INTO `hat_province` (`id`, `provinceID`, `province`, `version`) VALUES (1, '110000', '北京市', 0);",
            "INSERT INTO `hat_province` (`id`, `provinceID`, `province`, `version`) VALUES (2, '120000', '天津市', 0);",
            "INSERT INTO `hat_province` (`id`, `provinceID`, `province`, `version`) VALUES (3, '130000', '河北省', 0);",
            "INSERT INTO `hat_province` (`id`, `provinceID`, `province`, `version`) VALUES (4, '140000', '山西省', 0);",
            "INSERT INTO `hat_province` (`id`, `provinceID`, `province`, `version`) VALUES (5, '150000', '内蒙古自治区', 0);",
            "INSERT INTO `hat_province` (`id`, `provinceID`, `province`, `version`) VALUES (6, '210000', '辽宁省', 0);",
            "INSERT INTO `hat_province` (`id`, `provinceID`, `province`, `version`) VALUES (7, '220000', '吉林省', 0);",
            "INSERT INTO `hat_province` (`id`, `provinceID`, `province`, `version`) VALUES (8, '230000', '黑龙江省', 0);",
            "INSERT INTO `hat_province` (`id`, `provinceID`, `province`, `version`) VALUES (9, '310000', '上海市', 0);",
            "INSERT INTO `hat_province` (`id`, `provinceID`, `province`, `version`) VALUES (10, '320000', '江苏省', 0);",
            "INSERT INTO `hat_province` (`id`, `provinceID`, `province`, `version`) VALUES (11, '330000', '浙江省', 0);",
            "INSERT INTO `hat_province` (`id`, `provinceID`, `province`, `version`) VALUES (12, '340000', '安徽省', 0);",
            "INSERT INTO `hat_province` (`id`, `provinceID`, `province`, `version`) VALUES (13, '350000', '福建省', 0);",
            "INSERT INTO `hat_province` (`id`, `provinceID`, `province`, `version`) VALUES (14, '360000', '江西省', 0);",
            "INSERT INTO `hat_province` (`id`, `provinceID`, `province`, `version`) VALUES (15, '370000', '山东省', 0);",
            "INSERT INTO `hat_province` (`id`, `provinceID`, `province`, `version`) VALUES (16, '410000', '河南省', 0);",
            "INSERT INTO `hat_province` (`id`, `provinceID`, `province`, `version`) VALUES (17, '420000', '湖北省', 0);",
            "INSERT INTO `hat_province` (`id`, `provinceID`, `province`, `version`) VALUES (18, '430000', '湖南省', 0);",
            "INSERT INTO `hat_province` (`id`, `provinceID`, `province`, `version`) VALUES (19, '440000', '广东省', 0);",
            "INSERT INTO `hat_province` (`id`, `provinceID`, `province`, `version`) VALUES (20, '450000', '广西壮族自治区', 0);",
            "INSERT INTO `hat_province` (`id`, `provinceID`, `province`, `version`) VALUES (21, '460000', '海南省', 0);",
            "INSERT INTO `hat_province` (`id`, `provinceID`, `province`, `version`) VALUES (22, '500000', '重庆市', 0);",
            "INSERT INTO `hat_province` (`id`, `provinceID`, `province`, `version`) VALUES (23, '510000', '四川省', 0);",
            "INSERT INTO `hat_province` (`id`, `provinceID`, `province`, `version`) VALUES (24, '520000', '贵州省', 0);",
            "INSERT INTO `hat_province` (`id`, `provinceID`, `province`, `version`) VALUES (25, '530000', '云南省', 0);",
            "INSERT INTO `hat_province` (`id`, `provinceID`, `province`, `version`) VALUES (26, '540000', '西藏自治区', 0);",
            "INSERT INTO `hat_province` (`id`, `provinceID`, `province`, `version`) VALUES (27, '610000', '陕西省', 0);",
            "INSERT INTO `hat_province` (`id`, `provinceID`, `province`, `version`) VALUES (28, '620000', '甘肃省', 0);",
            "INSERT INTO `hat_province` (`id`, `provinceID`, `province`, `version`) VALUES (29, '630000', '青海省', 0);",
            "INSERT INTO `hat_province` (`id`, `provinceID`, `province`, `version`) VALUES (30, '640000', '宁夏回族自治区', 0);",
            "INSERT INTO `hat_province` (`id`, `provinceID`, `province`, `version`) VALUES (31, '650000', '新疆维吾尔自治区', 0);"
    };


}
