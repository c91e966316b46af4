package com.zalnono.openviz2.interactor;
