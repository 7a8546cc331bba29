package com.tornetra.animal_elimination.common

import android.app.Instrumentation

class NoOpInstrumentation : Instrumentation()
