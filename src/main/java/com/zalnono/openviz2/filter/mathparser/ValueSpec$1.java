package com.zalnono.openviz2.filter.mathparser;
