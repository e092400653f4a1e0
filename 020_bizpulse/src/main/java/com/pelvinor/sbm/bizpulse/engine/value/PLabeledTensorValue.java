package com.pelvinor.sbm.bizpulse.engine.value;

public class PLabeledTensorValue {
}
