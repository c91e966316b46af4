package com.zalnono.openviz2.fw.util;

public class LicenseManager {
}
