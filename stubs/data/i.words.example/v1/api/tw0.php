{"statusCode": 200, "results": {"keywords": [
 {"keyword": "weather tomorrow", "mark": 1, "paid": 0, "url": "http://search.example/search?q=weather+tomorrow"},
 {"keyword": "football scores", "mark": 2, "paid": 1, "url": "http://search.example/search?q=football+scores"},
 {"keyword": "phone deals", "icon": "http://search.example/deals.png", "paid": 0},
 {"keyword": "movie times", "mark": 3, "paid": 0}
]}}
